package com.fenvolia.common.control;

import android.app.Activity;

import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.entities.BaseEntity;

public interface EntityControlFactory {
    EntityControl createControl(Activity context, BaseEntity entity, EntityAdapter adapter);
}
