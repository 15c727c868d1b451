package com.fenvolia.common.control;

import android.app.Activity;
import android.view.LayoutInflater;

import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.entities.BaseEntity;

/** Inflates getLayoutResId() into itself and binds the entity to it. */
public abstract class EntityControl extends ItemControl {
    protected EntityAdapter adapter;

    public EntityControl(Activity context, BaseEntity item, EntityAdapter adapter) {
        super(context, item);
        this.adapter = adapter;
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        bindEntity(item);
    }

    public abstract void bindEntity(BaseEntity entity);

    protected abstract int getLayoutResId();
}
