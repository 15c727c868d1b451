package com.fenvolia.common.control;

import android.app.Activity;
import android.widget.LinearLayout;

/** A list row view bound to one entity. */
public abstract class BaseControl extends LinearLayout {
    protected Activity activity;

    public BaseControl(Activity activity) {
        super(activity);
        this.activity = activity;
    }
}
