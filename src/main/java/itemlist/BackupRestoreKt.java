/*
 * Runs the backup/restore flow for an item list. A two-button dialog picks backup or restore:
 * backup shows its result in a toast, and restore lets the user pick a file, restores from it,
 * reports the count and then runs the caller's refresh callbacks. The dialog and the file chooser
 * are awaited with blockingGet inside the getter passed to RxUtils.completableFromGetter. Restore
 * needs an AppCompatActivity for the chooser; any other activity goes through ActivityRxRunner to
 * get an ActivityBlankRx host. Failures are reported through DialogRx.handleError.
 */
package itemlist;

import kotlin.collections.CollectionsKt;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.rx.RxUtils;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRxRunner;
import com.fenvolia.reactive.rx.util.DialogRx;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class BackupRestoreKt {
    public static final void showBackupRestore(final Activity activity, final Function0<String> backup, final Function1<String, Integer> restore, final Function0<Unit> onRestoreDataBase, final Function0<Unit> setAdapter, final String itemTypeName, final String itemTypeNamePlural) {
        RxUtils.completableFromGetter(
                () -> showBackupDialog(activity, backup, restore, itemTypeNamePlural, onRestoreDataBase, setAdapter)
        );
    }

    private static final Unit showBackupDialog(final Activity activity, final Function0<String> backup, final Function1<String, Integer> restore, final String itemTypeNamePlural, final Function0<Unit> onRestoreDataBase, final Function0<Unit> setAdapter) {

        try {
            // The result is read as a Boolean: true leads to backup and false to restore.
            Object value = DialogRx.showDialogWithLabels(activity, "Backup/Restore", "Would you like to backup or restore?", "Backup", "Restore").blockingGet();
            if (!((Boolean) value).booleanValue()) {
                if (activity instanceof AppCompatActivity) {
                    restoreFromFile(restore, itemTypeNamePlural, onRestoreDataBase, setAdapter, (AppCompatActivity) activity);
                } else {
                    // restoreFromFile takes an AppCompatActivity, so a plain Activity gets an
                    // ActivityBlankRx from ActivityRxRunner to run it in.
                    ActivityRxRunner.runWithActivity(
                            (it) -> restoreFromBlank(restore, itemTypeNamePlural, onRestoreDataBase, setAdapter, (ActivityBlankRx) it)
                    );
                }
            } else {
                // backup.invoke() runs the backup before the toast is built, and the string it
                // returns is shown as is.
                CommonAndroidUtils.showToast("Backed up to " + backup.invoke());
            }
        } catch ( Throwable exception) {
            // On the AppCompatActivity path this also catches the "No file selected" exception
            // from restoreFromFile, along with dialog and backup errors.
            DialogRx.handleError(exception);
        }

        return Unit.INSTANCE;
    }

    /**
     * Catches and reports its own errors, since it runs as the ActivityRxRunner callback rather
     * than directly inside showBackupDialog's try block.
     */
    private static final Unit restoreFromBlank(Function1 restore, String itemTypeNamePlural, Function0 onRestoreDataBase, Function0 setAdapter, ActivityBlankRx it) {

        try {
            restoreFromFile(restore, itemTypeNamePlural, onRestoreDataBase, setAdapter, it);
        } catch ( Throwable exception) {
            DialogRx.handleError(exception);
        }
        return Unit.INSTANCE;
    }

    private static final void restoreFromFile(Function1 restore, String itemTypeNamePlural, Function0 onRestoreDataBase, Function0 setAdapter, AppCompatActivity activity) {
        // Opens the document picker and waits for the chosen paths; only the first entry is used.
        List files = (List)BrowseForFiles.FileChooser.openDocumentDefaults(BrowseForFiles.chooser, activity, 31, null, false, false, 20, null).blockingGet();
        if (files != null) {
            String path = (String) CollectionsKt.firstOrNull(files);
            if (path != null) {
                // restore returns the number of restored items, e.g. 12 with the plural "notes"
                // gives the toast "Restored 12 notes from <path>".
                Integer restoredCount = (Integer) restore.invoke(path);
                CommonAndroidUtils.showToast("Restored " + restoredCount + " " + itemTypeNamePlural + " from " + path);
                // Callers' hooks run in this order: onRestoreDataBase first, then setAdapter,
                // which ItemMenuKt wires to onRestoreDb and setListObjects.
                onRestoreDataBase.invoke();
                setAdapter.invoke();
                return;
            }
        }
        // Reached when the picker returns null, an empty list or a null first entry.
        throw new RuntimeException("No file selected");
    }
}
