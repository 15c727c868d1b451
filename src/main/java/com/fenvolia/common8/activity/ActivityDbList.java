package com.fenvolia.common8.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.fenvolia.autoremote.R;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.ItemControl;

import java.util.ArrayList;

import app.db.DatabaseHelper;
import dialogs.InputDialogs;
import itemlist.MenuAction;
import itemlist.OptionsMenu;

/**
 * List screen over a database table: a tap selects an item, a long press offers its options plus
 * rename and delete, the options menu comes from getMenuConfig, and the new-item broadcast reloads.
 */
public abstract class ActivityDbList<TDb extends DatabaseHelper, TAdapter extends EntityAdapter, TItems extends ArrayList, TItem, TView extends ItemControl> extends Activity {
    protected Activity context;
    protected TDb db;
    private TAdapter adapter;
    private ListView list;
    private OptionsMenu menuConfig;
    private final BroadcastReceiver newItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            refreshList();
        }
    };

    protected abstract TAdapter createAdapter();
    protected abstract TDb getDb();
    protected abstract String getNewItemAction();
    protected abstract void initActivity();
    protected abstract void addNewItem();
    protected abstract String getItemName(TItem item);
    protected abstract void setItemName(TItem item, String name);
    protected abstract void onItemSelected(TItem selected);
    protected abstract void deleteItem(TItem item);
    protected abstract OptionsMenu getMenuConfig();
    public abstract TView getItemView(View v);
    protected abstract ItemOptions<TDb, TAdapter, TItems, TItem, TView> getItemOptions();
    protected abstract String getItemTypeName();

    protected boolean isLite() { return false; }

    protected void backupRestore() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        initActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_list);
        list = findViewById(R.id.list);
        db = getDb();
        list.setAdapter(getAdapter(true));
        list.setOnItemClickListener((parent, view, position, id) -> onItemSelected(getItemAt(view)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            showOptions(getItemAt(view));
            return true;
        });
        CommonAndroidUtils.registerReceiverCompat(this, newItemReceiver, new IntentFilter(getNewItemAction()), null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newItemReceiver);
        super.onDestroy();
    }

    private TItem getItemAt(View view) {
        return (TItem) getItemView(view).getItem();
    }

    private void showOptions(TItem item) {
        OptionsBuilder<TDb, TAdapter, TItems, TItem, TView> builder = new OptionsBuilder<>();
        getItemOptions().addOptions(builder, item);
        builder.add(100, "Rename", (c, selected) -> InputDialogs.showInput(this, "Rename", "New name for " + getItemTypeName() + " " + getItemName(selected),
                getItemName(selected), name -> {
                    setItemName(selected, name);
                    refreshList();
                }));
        builder.add(101, "Delete", (c, selected) -> deleteItem(selected));
        builder.show(this, getItemName(item), item);
    }

    public ListView getList() {
        return list;
    }

    protected TAdapter getAdapter(boolean refresh) {
        if (adapter == null || refresh)
            adapter = createAdapter();
        return adapter;
    }

    public void refreshList() {
        new MainThreadPoster().post(() -> list.setAdapter(getAdapter(true)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuConfig = getMenuConfig();
        getMenuInflater().inflate(menuConfig.getMenuResId(), menu);
        menuConfig.createMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (MenuAction action : menuConfig.getActions())
            action.prepareMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuConfig.selectItem(item);
        return super.onOptionsItemSelected(item);
    }
}
