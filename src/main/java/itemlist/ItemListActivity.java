/*
 * Base activity for a list of database entities: subclasses supply the data source, adapter, item
 * names and the add, select and rename hooks, while this class wires up the list view, context
 * menu, options menu and lifecycle. onCreate builds the views and an optional refresh receiver,
 * onResume registers that receiver and reloads the list, and onPause stores the scroll position
 * that the next reload restores. Reloads go through setListObjects, which defers them via
 * MainThreadPoster so worker threads and broadcasts can call it. The options menu is built lazily
 * from MenuAction entries, and ItemMenuKt adds the backup/restore entry.
 */
package itemlist;

import callbacks.ResultCallback;

import app.db.DatabaseHelper;
import app.dialogs.ConfirmDialogs;
import dialogs.InputDialogs;
import app.dialogs.TutorialBaseDialog;

import lifecycle.ActivityStartHook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvolia.common.ActionPendingIntents;
import com.fenvolia.common.ActivityHelper;
import com.fenvolia.common.AppConstants;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.GsonProvider;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.R_Ids;
import com.fenvolia.common.R_Menus;
import com.fenvolia.common.Util;
import com.fenvolia.common.adapter.ItemListAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.BaseEntity;

public abstract class ItemListActivity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Filter and handler are created only when getReceiverAction returns non-null, at the same
     * point in onCreate as refreshReceiver.
     */
    private IntentFilter refreshFilter;
    private Handler handler;
    private OptionsMenu optionsMenu;
    /**
     * Built on first use by createOptionsMenu, so onCreateOptionsMenu, onPrepareOptionsMenu and
     * onOptionsItemSelected all share one instance.
     */
    private OptionsMenu getOptionsMenu() {
        if (optionsMenu == null){
            optionsMenu = createOptionsMenu();
        }
        return optionsMenu;
    }

    private boolean hasRefreshAction() {
        return getReceiverAction() != null;
    }

    // Loader-based item handling is never active.
    private boolean shouldHandleMissing() {
        getLoader();
        return false;
    }

    private void onAddedClicked(MenuItem addMenuItem) {
        onAdd();
    }

    /**
     * Prepare callback for the add action: when canEnableOption is true it sets the icon from
     * getMenuIcon and enables the item; otherwise it hides the item.
     */
    private void updateMenuIcon(MenuItem menuItem) {
        if (canEnableOption()) {
            menuItem.setIcon(getMenuIcon());
            menuItem.setEnabled(canEnableOption());
        } else {
            menuItem.setVisible(false);
        }
    }

    private void showHelp(MenuItem menuItem){
        (new TutorialBaseDialog(activity)).show();

    }

    /**
     * Scroll position of the list, stored as JSON in PreferenceStore under a key per concrete
     * activity class. The no-argument constructor loads it and leaves 0 and 0 when nothing is
     * stored; the two-argument constructor saves at once.
     */
    private class PositionState
    {
        public int firstVisible;
        public int topOffset;

        public PositionState()
        {
            String state = PreferenceStore.getString(activity, getPrefKey());
            if (state != null) {
                PositionState parsedSate = GsonProvider.getGson().fromJson(state,
                        PositionState.class);
                firstVisible = parsedSate.firstVisible;
                topOffset = parsedSate.topOffset;
            }
        }

        private String getPrefKey() {
            // Uses the runtime subclass name, so each concrete list activity keeps its own
            // position, e.g. a subclass a.NotesActivity gives the key
            // "a.NotesActivity:savedposition".
            return ItemListActivity.this.getClass().getName() + ":savedposition";
        }

        public void save() {
            // Gson writes firstVisible and topOffset, which the loading constructor reads back.
            PreferenceStore.setString(activity, getPrefKey(), GsonProvider.getGson().toJson(this));
        }

        public PositionState(int firstVisible, int topOffset) {
            this.firstVisible = firstVisible;
            this.topOffset = topOffset;
            save();
        }
    }

    /**
     * When false, reloadList builds a new adapter and restores the scroll position; when true, it
     * only notifies the existing adapter.
     */
    boolean listMode = false;
    /**
     * Cached by getAdapter and replaced whenever getAdapter(true) runs.
     */
    ItemListAdapter adapter = null;
    /**
     * Assigned first thing in onCreate; PositionState, dialogs and the delete thread all use it.
     */
    protected Activity activity;
    protected DatabaseHelper database;
    ActivityHelper helper;

    private ListView listView;

    private void reloadList(){
        if (!listMode) {
            ListView listView = getListView();
            ItemListAdapter adapter = getAdapter(true);
            listView.setAdapter(adapter);
            // Reads the position saved by the last onPause; setSelectionFromTop places that item
            // topOffset pixels below the list top, e.g. 14 and -30 show item 14 with 30 pixels
            // above the edge.
            PositionState positionState = new PositionState();
            listView.setSelectionFromTop(positionState.firstVisible,
                    positionState.topOffset);
        } else {
            refreshAdapter();
        }
    }

    private String searchText = "";

    private BroadcastReceiver refreshReceiver;
    /**
     * Prevents registering twice or unregistering a receiver that is not registered; onResume sets
     * it and onStop clears it.
     */
    private boolean receiverRegistered = false;

    // No loader-based item list is available; this always fails.
    private ItemList onUnhandledItem(BaseEntity item) {
        getLoader();
        throw null;
    }

    public BaseEntity getSelectedItem(ContextMenu.ContextMenuInfo menuInfo) {
        // The cast throws ClassCastException unless menuInfo is an AdapterContextMenuInfo;
        // targetView is the row whose ItemControl holds the entity.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        View view = info.targetView;
        return getItemAt(view).getItem();
    }

    /**
     * Default menu: add, with updateMenuIcon as its prepare step, and help; ItemMenuKt.setupMenu
     * then appends backup/restore. getOptionsMenu calls this only once.
     */
    protected OptionsMenu createOptionsMenu() {
        OptionsMenu menu = new OptionsMenu(
                R_Menus.itemlistmenu,
                new MenuAction(R_Ids.add, this::onAddedClicked, this::updateMenuIcon),
                new MenuAction(R_Ids.helpmenuitem, this::showHelp)
        );
        ItemMenuKt.setupMenu(this, menu);
        return menu;
    }

    protected int getMenuIcon() {
        return ActionPendingIntents.menuIcon;

    }



    /**
     * Returning an action here turns on the refresh receiver: each matching broadcast reloads the
     * list between onResume and onStop.
     */
    protected String getReceiverAction() {
        return null;
    }

    protected ItemLoader getLoader() {
        return null;
    }

    protected String getFieldName() {
        return "name";
    }

    public String getRenameLabel() {
        return "Rename";
    }

    protected abstract boolean isSortable();

    /**
     * Notifies the cached adapter without recreating it; getAdapter(false) creates one only when
     * none exists yet.
     */
    public void refreshAdapter() {
        getAdapter(false).notifyDataSetChanged();
    }

    protected void onAfterDelete() {

    }

    protected void onRestoreDb() {

    }



    /**
     * Does nothing when onCreate made no receiver or it is already registered; the handler from
     * onCreate is passed along as the delivery handler.
     */
    public void registerRefreshReceiver() {
        if (refreshReceiver != null && !receiverRegistered) {
            receiverRegistered = true;
            CommonAndroidUtils.registerReceiverCompat(this, refreshReceiver, refreshFilter, handler);
        }
    }


    /**
     * Defers reloadList through MainThreadPoster; deleteItem's worker thread and the refresh
     * receiver both call this.
     */
    protected void setListObjects() {
        new MainThreadPoster().post(this::reloadList);
    }

    protected abstract void initBeforeView();

    protected abstract void onItemSelected(BaseEntity selected);

    protected abstract void renameItem(BaseEntity entity, String newName);

    protected abstract void onAdd();

    /**
     * Prefills the dialog with the current name and passes the entered text to renameItem, e.g.
     * field "name", type "note" and item "Groceries" give "Enter new name for note Groceries".
     */
    public void showRenameDialog(final BaseEntity entity) {
        InputDialogs.showInput(
                this,
                getRenameLabel(),
                "Enter new " + getFieldName() + " for " + getItemTypeName() + " "
                        + getItemName(entity),
                getItemName(entity),
                new ResultCallback<String>() {

                    @Override
                    public void run(String editTextValue) {
                        renameItem(entity, editTextValue);
                    }
                }
        );
    }

    protected ItemListAdapter getAdapter(boolean refresh) {
        // Returns the cached adapter, creating a new one when none exists or when refresh is true.
        if (adapter == null || refresh == true)
            adapter = createAdapter();
        return adapter;
    }

    protected abstract ItemListAdapter createAdapter();

    public abstract ItemControl getItemAt(View view);

    protected abstract DatabaseHelper createDataSource();

    protected abstract String getItemName(BaseEntity entity);

    protected abstract String getItemTypeName();

    /**
     * Appends "s", e.g. "note" becomes "notes"; override this for irregular plurals.
     */
    protected String getItemTypeNamePlural() {
        return getItemTypeName() + "s";
    }

    protected boolean hasSearch() {
        return false;
    }

    protected boolean shouldConfirmDelete() {
        return true;
    }

    /**
     * ConfirmDialogs.confirm returns the answer directly, so the whole sequence runs on a new
     * thread. onAfterDelete runs whether or not the user confirmed.
     */
    protected void deleteItem(final BaseEntity entity) {
        new Thread() {
            public void run() {
                if (!shouldConfirmDelete()
                        || ConfirmDialogs.confirm(
                                activity,
                                "Deleting",
                                "Do you really want to delete " + entity.getName() + "?")) {
                    database.deleteItem(entity);
                    Util.showToast(activity, "Deleted " + entity.getName());
                    // The reload is deferred through setListObjects because this code runs on the
                    // worker thread.
                    setListObjects();
                }
                onAfterDelete();
            }
        }.start();
    }

    protected boolean canEnableOption() {
        return true;
    }

    protected boolean canShowOptions() {
        return true;
    }

    protected boolean canDelete(BaseEntity item) {
        return true;
    }

    protected boolean canRename(BaseEntity item) {
        return true;
    }

    public ListView findListView() {
        return (ListView) findViewById(R_Ids.list);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        BaseEntity item = getSelectedItem(menuItem.getMenuInfo());
        // 787 and 885 are the ids that onCreateContextMenu gives to Delete and to the rename
        // entry; other ids, such as 12101, do nothing and still return true.
        if (menuItem.getItemId() == 787)
            deleteItem(item);
        else if (menuItem.getItemId() == 885)
            showRenameDialog(item);
        else if (shouldHandleMissing()) {
            onUnhandledItem(item);
            menuItem.getItemId();
            throw null;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before anything that uses activity, such as PositionState and the dialogs.
        activity = this;
        super.onCreate(savedInstanceState);
        // Subclass setup runs before the layout is set, while createDataSource runs after it.
        initBeforeView();
        setContentView(AppConstants.layout);

        database = createDataSource();

        listView = findListView();

        // The search field is looked up for every subclass, but it is only made visible and
        // watched when hasSearch returns true.
        final EditText inputText = (EditText) findViewById(R_Ids.search);

        if (hasSearch()) {
            inputText.setVisibility(View.VISIBLE);
            inputText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable editable) {
                    // Null or blank text is stored as "", e.g. "   " becomes ""; each change then
                    // triggers a reload.
                    String searchText = editable != null ? editable.toString() : null;
                    searchText = Util.isBlank(searchText) ? "" : searchText;
                    setSearchText(ItemListActivity.this, searchText);
                    setListObjects();
                }

                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                }

            });
        }

        getListView().setOnItemClickListener(this);
        // The activity acts as the rows' context-menu listener, which leads to
        // onCreateContextMenu.
        getListView().setOnCreateContextMenuListener(this);

        if (hasRefreshAction()) {
            refreshReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    setListObjects();

                }
            };
            // Created on the main thread in onCreate and used as the receiver's delivery handler.
            handler = new Handler();
            refreshFilter = new IntentFilter();
            refreshFilter.addAction(getReceiverAction());
        }

        // Paused in onPause and resumed in onResume.
        helper = new ActivityHelper(this, isSortable(), true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        BaseEntity item = getSelectedItem(menuInfo);
        // With no item, only a placeholder with id 12101 is added, and onContextItemSelected takes
        // no action for it.
        if (item == null) {
            menu.add(0, 12101, 0, "No item Selected");
            return;
        }

        menu.setHeaderTitle(getItemName(item));

        // Order values 0 and 1 put the rename entry above Delete.
        if (canRename(item))
            menu.add(0, 885, 0, getRenameLabel());

        if (canDelete(item))
            menu.add(0, 787, 1, "Delete");

        boolean shouldHandleMissing = shouldHandleMissing();
        if (shouldHandleMissing) {
            onUnhandledItem(item);
            throw null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu resource first, then lets the optional creator callback add to it.
        getMenuInflater().inflate(getOptionsMenu().getMenuResId(),
                menu);
        getOptionsMenu().createMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemControl item = getItemAt(view);
        onItemSelected(item.getItem());

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Dispatches to the MenuAction with the matching id, then returns super's result whether
        // or not an action ran.
        getOptionsMenu().selectItem(menuItem);
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        helper.pause();
        super.onPause();
        ListView listView = getListView();
        int position = listView.getFirstVisiblePosition();
        View topChild = listView.getChildAt(0);
        // Offset of the first visible row from the padded top, e.g. a row top of 12 with padding
        // 20 gives -8; an empty list saves 0.
        int topOffset = (topChild == null) ? (0) : (topChild.getTop() - listView.getPaddingTop());
        // The constructor saves the state itself, so the object is not kept.
        new PositionState(position, topOffset);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (MenuAction action : getOptionsMenu().getActions()) {
            action.prepareMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onStop, then the list is reloaded on every resume.
        registerRefreshReceiver();
        setListObjects();
        helper.resume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityStartHook.onStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (refreshReceiver != null && receiverRegistered) {
            unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Static setter called from the search TextWatcher.
     */
    static void setSearchText(ItemListActivity itemListActivity, String newText) {
        itemListActivity.searchText = newText;
    }

    public ListView getListView() {
        return listView;
    }
}
