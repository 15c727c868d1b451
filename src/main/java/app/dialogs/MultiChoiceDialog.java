/*
 * Shows a checkbox list built from ChoiceItem objects and writes each toggle straight back into
 * those same objects. The constructor copies names and checked flags into parallel arrays in list
 * order, so a click index matches the list index. show posts the dialog to the main thread and
 * runs onOk when Ok is tapped; after that, getItems gives the updated states.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.MainThreadPoster;

import java.util.ArrayList;

public class MultiChoiceDialog  implements DialogInterface.OnMultiChoiceClickListener {

    AlertDialog.Builder builder;
    ArrayList items;

    public MultiChoiceDialog(Context context, String title, ArrayList items) {
        this.items = items;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        String[] itemArray = new String[items.size()];
        boolean[] checkeds = new boolean[items.size()];
        for (int i=0; i<items.size(); i++){
            ChoiceItem nextItem = (ChoiceItem) items.get(i);
            itemArray[i] = nextItem.getName();
            checkeds[i] = nextItem.isChecked();
        }
        builder.setMultiChoiceItems(itemArray, checkeds, this);
        this.builder = builder;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * The Ok button is added on the main thread each time show runs. A failure to show is printed
     * and swallowed, so onOk then never runs.
     */
    public void show (final Runnable onOk){
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                MultiChoiceDialog.this.builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOk.run();
                    }
                });
                try {
                    MultiChoiceDialog.this.builder.show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ChoiceItem nextItem = (ChoiceItem) items.get(which);
        nextItem.setChecked(isChecked);
    }
}
