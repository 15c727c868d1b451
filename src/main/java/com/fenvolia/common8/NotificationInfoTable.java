/*
 * Builds table-style notification content out of RemoteViews. Helpers inflate cell and row layouts
 * from AppConstants, pick which text view a cell shows from its alignment and clickability, and
 * fill icon and text views, hiding a view whose input is empty. CellBuilder and CellList collect
 * text and label pairs for the rows. The private constructor binds each instance to the
 * application context from AppContextProvider.
 */
package com.fenvolia.common8;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvolia.common.AppConstants;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.R_Ids;
import com.fenvolia.common.Util;
import com.fenvolia.common.web.ImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationInfoTable extends NotificationInfo {
    private NotificationInfoTable() {
        super(AppContextProvider.getInstance());
    }

    /**
     * Uses the clickable cell layout whenever a PendingIntent is given. With toggleOnClick, only
     * the gravity of R_Ids.cell is set from the alignment and the size is left to the layout.
     * Otherwise the cell view is pinned to sizeHeight by sizeWidth by setting the minimum, maximum
     * and exact size to the same values. The click intent is attached to R_Ids.cell, not to
     * cellViewId.
     */
    private static RemoteViews createCell(Context context, int sizeHeight, int sizeWidth, Alignment alignment, int cellViewId, boolean toggleOnClick, PendingIntent pendingIntent) {
        int layout = AppConstants.layoutCell;
        if (pendingIntent != null) {
            layout = AppConstants.layoutCellClickable;
        }

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        remoteViews.setViewVisibility(cellViewId, View.VISIBLE);
        if (toggleOnClick) {
            remoteViews.setInt(R_Ids.cell, "setGravity", alignment.getGravity());
        } else {
            remoteViews.setInt(cellViewId, "setMaxHeight", sizeHeight);
            remoteViews.setInt(cellViewId, "setMaxWidth", sizeWidth);
            remoteViews.setInt(cellViewId, "setHeight", sizeHeight);
            remoteViews.setInt(cellViewId, "setWidth", sizeWidth);
            remoteViews.setInt(cellViewId, "setMinHeight", sizeHeight);
            remoteViews.setInt(cellViewId, "setMinWidth", sizeWidth);
        }

        if (pendingIntent != null) {
            remoteViews.setOnClickPendingIntent(R_Ids.cell, pendingIntent);
        }

        return remoteViews;
    }

    private static RemoteViews createRow(Context context) {
        return new RemoteViews(context.getPackageName(), AppConstants.layoutRow);
    }

    private static void findAutoSizes(TableSource tableSource) {
        TextView textView = new TextView(AppContextProvider.getInstance());
        Rect bounds = new Rect();
        TextPaint textPaint = textView.getPaint();
        Map<Integer, Integer> map = new HashMap<>();
        throw null;
    }

    /**
     * A cell with a PendingIntent always uses textClickable, whatever its alignment. Otherwise
     * Center maps to textCenter, Right to textRight, and any other alignment keeps textLeft.
     */
    private static int getElementToShowResId(String text, Alignment alignment, boolean hasPendingIntent) {
        int resId = R_Ids.textLeft;
        if (!hasPendingIntent) {
            switch(alignment) {
                case Center:
                    resId = R_Ids.textCenter;
                    break;
                case Right:
                    resId = R_Ids.textRight;
                    break;
                default:
                    break;
            }

            return resId;
        } else {
            return R_Ids.textClickable;
        }
    }

    public static NotificationInfo getForTable(TableSource source, int columnCount, String[] values, String[] columnNames) {
        // Passes null for the header flag, which the five-argument form treats as false.
        return getForTable(source, columnCount, values, columnNames, null);
    }

    private static void setBackgroundColor(RemoteViews remoteViews, TableSource tableSource) {
        throw null;
    }

    /**
     * An empty or null URL hides the icon view with View.GONE (8). Otherwise a supplied bitmap is
     * used as is, and only when none is given is the image loaded at maxWidth by maxHeight. The
     * bitmap shown, or the unchanged defaultBitmap (possibly null) when hidden, is returned so the
     * caller can reuse it. The click intent is attached even when the icon is hidden.
     */
    private static Bitmap setIcon(AppContextProvider context, RemoteViews remoteViews, String iconUrl, Bitmap defaultBitmap, int maxWidth, int maxHeight, PendingIntent pendingIntent) {
        int viewId = R_Ids.icon;
        if (Util.isNullOrEmpty(iconUrl)) {
            remoteViews.setViewVisibility(viewId, 8);
        } else {
            if (defaultBitmap == null) {
                defaultBitmap = ImageManager.getImage(context, iconUrl, maxWidth, maxHeight);
            }

            remoteViews.setImageViewBitmap(viewId, defaultBitmap);
        }

        if (pendingIntent != null) {
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
        }

        return defaultBitmap;
    }

    private static void setText(RemoteViews remoteViews, Integer textColor, Integer textSize, CharSequence text, int viewId) {
        // Uses the same text both to decide visibility and as the displayed text.
        setText(remoteViews, textColor, textSize, text, viewId, text);
    }

    private static void setTexts(RemoteViews remoteViews, TableSource tableSource) {
        throw null;
    }

    public static NotificationInfo getForTable(TableSource tableSource, int rows, String[] labels, String[] values, Boolean isHeader) {
        // A null header flag counts as false.
        if (isHeader == null) {
            isHeader = false;
        }

        CellList cellsCurrent = null;
        // Each labels entry becomes a cell's text, and the values entry at the same index becomes
        // its label. When values is shorter, the later labels get a null label.
        for (int i = 0; i < labels.length; ++i) {
            String cellValue = labels[i];
            String cellLabel = null;
            if (values.length > i) {
                cellLabel = values[i];
            }

            // The column is the index modulo rows. For example, with rows = 3, index 4 falls in
            // column 1.
            int column = i % rows;
            if (isHeader) {
                throw null;
            }

            if (column == 0) {
                new CellList();
                throw null;
            }

            cellsCurrent.add2((new CellBuilder()).setText2(cellValue).setLabel(cellLabel));
        }

        throw null;
    }


    @TargetApi(16)
    private static void setText(RemoteViews remoteViews, Integer textColor, Integer textSize, CharSequence oneLineText, int viewId, CharSequence multiLineText) {
        if (Util.isNullOrEmptyText(oneLineText)) {
            remoteViews.setViewVisibility(viewId, 8);
        } else {
            remoteViews.setTextViewText(viewId, multiLineText);
            if (textColor != null) {
                remoteViews.setTextColor(viewId, textColor.intValue());
            }

            // setTextViewTextSize exists only from API 16. Unit 2 is TypedValue.COMPLEX_UNIT_SP,
            // so the size is in scaled pixels.
            if (textSize != null && AndroidVersion.isSdkAtLeast(16)) {
                remoteViews.setTextViewTextSize(viewId, 2, (float)textSize.intValue());
            }

        }
    }

    @TargetApi(16)
    public static NotificationInfo getForTable(TableSource tableSource) {
        String packageName = AppContextProvider.getInstance().getPackageName();
        RemoteViews view = new RemoteViews(packageName, AppConstants.layoutTable);
        RemoteViews labelCellRow = new RemoteViews(packageName, AppConstants.layoutLabelRow);
        throw null;
    }

    /**
     * Fluent holder for one cell's text and label. Each setter returns the same builder so calls
     * can be chained.
     */
    public static class CellBuilder {
        private String label;
        private Integer textSize = null;
        private Integer maxHeight = null;
        private String text;
        private Integer textColor = null;

        public CellBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public CellBuilder setText2(String text) {
            this.text = text;
            return this;
        }
    }

    public static class CellList {
        private ArrayList cells;

        /**
         * Creates the list on first access, so this getter never returns null and add2 can always
         * append.
         */
        public ArrayList getCells() {
            if (this.cells == null) {
                this.cells = new ArrayList<>();
            }

            return this.cells;
        }

        public void add2(CellBuilder builder) {
            this.getCells().add(builder);
        }
    }

    public abstract static class TableSource {
    }
}
