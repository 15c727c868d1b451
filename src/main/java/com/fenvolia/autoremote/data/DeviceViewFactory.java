package com.fenvolia.autoremote.data;

import android.app.Activity;

import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.EntityControl;
import com.fenvolia.common.control.EntityControlFactory;
import com.fenvolia.common.entities.BaseEntity;

public class DeviceViewFactory implements EntityControlFactory {
    @Override
    public EntityControl createControl(Activity context, BaseEntity entity, EntityAdapter adapter) {
        return new DeviceView(context, entity, adapter);
    }
}
