package com.fenvolia.autoremote.data;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.EntityControl;
import com.fenvolia.common.entities.BaseEntity;

import app.devices.RegisteredDevice;

/** A row of the older device list: the device's icon (its drag handle) and name. */
public class DeviceView extends EntityControl {
    public DeviceView(Activity context, BaseEntity item, EntityAdapter adapter) {
        super(context, item, adapter);
    }

    @Override
    public void bindEntity(BaseEntity entity) {
        ((TextView) findViewById(R.id.device_name)).setText(entity.getName());
        ((ImageView) findViewById(R.id.drag_handle)).setImageResource(DeviceFactory.fromDbDevice(activity, (RegisteredDevice) entity).getDrawableResId());
    }

    @Override
    protected int getLayoutResId() { return R.layout.device_row; }
}
