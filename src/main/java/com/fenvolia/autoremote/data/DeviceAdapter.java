package com.fenvolia.autoremote.data;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.EntityControlFactory;

/** Rows of the older device list, in the order of its list. */
public class DeviceAdapter extends EntityListAdapter {
    public DeviceAdapter(Activity context, DeviceInfos devices, EntityControlFactory factory, ListView list) {
        super(context, devices, factory, list);
    }

    public DeviceInfos getItems() { return (DeviceInfos) data; }

    public void removeItem(DeviceInfo item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public void insertItem(DeviceInfo item, int position) {
        data.add(position, item);
        notifyDataSetChanged();
    }
}
