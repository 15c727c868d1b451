/*
 * Adds the backup/restore entry to an item list's options menu. Selecting it passes
 * BackupRestoreKt the activity's database backup and restore, plus its onRestoreDb and
 * setListObjects hooks, as function objects. Preparing it hides the entry when canShowOptions
 * returns false.
 */
package itemlist;

import app.db.DatabaseHelper;

import android.view.MenuItem;

import com.fenvolia.common.R_Ids;

import java.util.Objects;

public abstract class ItemMenuKt {
    public static final void setupMenu(final ItemListActivity itemListActivity, final OptionsMenu optionsMenu) {
        optionsMenu.addActions(
                new MenuAction(
                        R_Ids.backupRestore,
                        item -> onBackupMenuClicked(itemListActivity, item),
                        item -> hideIfDisabled(itemListActivity, item)
                )
        );
    }

    private static final void onBackupMenuClicked(ItemListActivity itemListActivity, MenuItem item) {
        DatabaseHelper database = itemListActivity.database;
        // Backup and restore need a database, so a list whose createDataSource returned null fails
        // here with a NullPointerException.
        Objects.requireNonNull(database);

            BackupRef backup = new BackupRef(database);
            RestoreRef restore = new RestoreRef(database);
            RestoreDbRef onRestoreDataBase = new RestoreDbRef(itemListActivity);
            ReloadRef setListObjects = new ReloadRef(itemListActivity);
            String itemTypeName = itemListActivity.getItemTypeName();
            String itemTypeNamePlural = itemListActivity.getItemTypeNamePlural();
            BackupRestoreKt.showBackupRestore(itemListActivity, backup, restore, onRestoreDataBase, setListObjects, itemTypeName, itemTypeNamePlural);

    }

    private static final void hideIfDisabled(ItemListActivity itemListActivity, MenuItem item) {
        if (!itemListActivity.canShowOptions()) {
            item.setVisible(false);
        }

    }
}
