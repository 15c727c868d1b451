package com.fenvolia.common.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.control.EntityControlFactory;

import java.util.ArrayList;

public abstract class EntityAdapter extends ItemListAdapter {
    protected Activity context;
    protected ArrayList data;
    protected EntityControlFactory controlFactory;
    protected ListView list;

    public EntityAdapter(Activity context, ArrayList data, EntityControlFactory controlFactory, ListView list) {
        this.context = context;
        this.data = data;
        this.controlFactory = controlFactory;
        this.list = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
