package com.fenvolia.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenvolia.common.control.EntityControlFactory;
import com.fenvolia.common.entities.BaseEntity;

import java.util.ArrayList;

/** Each row is a RelativeLayout whose first child is the entity's control. */
public class EntityListAdapter extends EntityAdapter {

    public EntityListAdapter(Activity context, ArrayList data, EntityControlFactory controlFactory, ListView list) {
        super(context, data, controlFactory, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout row = new RelativeLayout(context);
        row.addView(controlFactory.createControl(context, (BaseEntity) getItem(position), this));
        return row;
    }
}
