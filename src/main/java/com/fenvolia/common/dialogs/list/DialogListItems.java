/*
 * Holds the rows of a list dialog together with how they are drawn: image size, text size, an
 * optional parsed text color and a filter flag. The shorter constructors fill the two sizes
 * through init. The array constructor takes the sizes as given and builds one DialogListItem per
 * entry of items.
 */
package com.fenvolia.common.dialogs.list;

import lists.DialogListItem;

import androidx.annotation.Keep;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.ScreenUtils;
import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class DialogListItems extends ArrayList<DialogListItem> {
    /**
     * Stays null unless the array constructor receives a color string, which Util.parseColor turns
     * into an int.
     */
    private Integer textColor;
    private boolean canBeFiltered;
    private int imageSize;

    public DialogListItems() {
        this(null, null);
    }

    public DialogListItems(Collection<? extends DialogListItem> collection) {
        super(collection);
        init(null, null);
    }

    public DialogListItems(Integer imageSize, Integer textSize) {
        init(imageSize, textSize);
    }

    private int textSize;

    /**
     * A null image size becomes 50 dp converted to pixels for the app context, and a null text
     * size becomes 16.
     */
    private void init(Integer imageSize, Integer textSize) {
        if (imageSize == null)
            imageSize = ScreenUtils.dpToPx(AppContextProvider.getContext(), 50);
        if (textSize == null) textSize = 16;
        this.imageSize = imageSize;
        this.textSize = textSize;
    }

    public DialogListItems(String[] items, String[] descriptions, String[] images, int imageSize, String textColor, int textSize) {
        this.imageSize = imageSize;
        this.textSize = textSize;
        if (textColor != null) {
            this.textColor = Util.parseColor(textColor);
        }
        // With no items the list stays empty, but the sizes and color above are already set.
        if (items == null || items.length == 0) {
            return;
        }
        if (descriptions == null) {
            descriptions = new String[0];
        }
        if (images == null) {
            images = new String[0];
        }
        // Shorter descriptions or images arrays are padded with null. For example, with 3 items
        // and 1 description, items 2 and 3 get a null description.
        for (int i = 0, length = items.length; i < length; i++) {
            String item = items[i];
            String description = i < descriptions.length ? descriptions[i] : null;
            String image = i < images.length ? images[i] : null;
            add(new DialogListItem(item, description, image));
        }
    }

    public boolean canBeFiltered() {
        return canBeFiltered;
    }

    public int getImageSize() {
        return imageSize;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Returns this so it can be chained after construction, unlike the other setters.
     */
    public DialogListItems setCanBeFiltered(boolean canBeFiltered) {
        this.canBeFiltered = canBeFiltered;
        return this;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
