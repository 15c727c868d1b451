package lists;

import android.app.AlertDialog;
import android.content.Context;

import com.fenvolia.common.dialogs.list.DialogListItems;

import callbacks.ResultCallback;

/** A list to pick one row from, with defaultIndex (if any) marked; dismissing reports null. */
public abstract class ItemsDialogs {
    public static void show(Context context, String title, DialogListItems items, Integer defaultIndex, ResultCallback<DialogListItem> onSelected) {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = items.get(i).getName();
        boolean[] picked = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        android.content.DialogInterface.OnClickListener onClick = (dialog, which) -> {
            picked[0] = true;
            dialog.dismiss();
            onSelected.run(items.get(which));
        };
        if (defaultIndex != null) builder.setSingleChoiceItems(labels, defaultIndex, onClick);
        else builder.setItems(labels, onClick);
        builder.setOnDismissListener(dialog -> {
            if (!picked[0]) onSelected.run(null);
        }).show();
    }
}
