/*
 * Base for view model state that carries an error value. The value is held in a OneShotValue and
 * read through getError with a Kotlin property descriptor.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

public abstract class ViewModelStateHolder {
    private final OneShotValue error = new OneShotValue();

    static final KProperty[] propertyDelegates = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ViewModelStateHolder.class, "error", "getError()Lcom/fenvolia/common/viewmodel/ViewModelStateError;", 0))};

    public final ViewModelStateError getError() {
        return (ViewModelStateError) this.error.getValue(this, propertyDelegates[0]);
    }
}
