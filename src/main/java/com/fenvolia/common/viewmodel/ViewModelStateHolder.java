package com.fenvolia.common.viewmodel;

import e7.H_2;

/**
 * Base for screen state. The error is held as a OneShotValue.
 */
public abstract class ViewModelStateHolder {
    private final OneShotValue error = new OneShotValue();

    static final k7.i_2[] propertyDelegates = {H_2.e(new e7.u_2(ViewModelStateHolder.class, "error", "getError()Lcom/fenvolia/common/viewmodel/ViewModelStateError;", 0))};

    public final ViewModelStateError getError() {
        android.support.v4.media.a_2.a(this.error.getValue(this, propertyDelegates[0]));
        return null;
    }
}
