package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

// Holds a value that is cleared as soon as it is read.
public final class OneShotValue {

    private Object value;

    public Object getValue(Object obj, KProperty property) {
        Intrinsics.checkNotNullParameter(property, "property");
        Object value = this.value;
        this.value = null;
        return value;
    }

    /**
     * Storing null cannot be told apart from never having stored a value.
     */
    public void setValue(Object obj, KProperty property, Object value) {
        Intrinsics.checkNotNullParameter(property, "property");
        this.value = value;
    }
}
