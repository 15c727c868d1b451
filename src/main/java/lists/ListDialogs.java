package lists;

import android.content.Context;

import com.fenvolia.common.dialogs.list.DialogListItems;

import callbacks.ResultCallback;

/** A list to pick one row from; the callback gets the row, or null when the dialog is dismissed. */
public abstract class ListDialogs {
    public static void show(Context context, String title, DialogListItems items, ResultCallback<DialogListItem> onSelected, boolean showTops) {
        ItemsDialogs.show(context, title, items, null, onSelected);
    }
}
