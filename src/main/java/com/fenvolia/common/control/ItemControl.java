package com.fenvolia.common.control;

import android.app.Activity;

import com.fenvolia.common.entities.BaseEntity;

public abstract class ItemControl extends BaseControl {
    protected BaseEntity item;

    public ItemControl(Activity activity, BaseEntity item) {
        super(activity);
        this.item = item;
        item.setControl(this);
    }

    public BaseEntity getItem() {
        return item;
    }
}
