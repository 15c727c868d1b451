/*
 * Wraps the view model's error handling as a one-argument Kotlin function so it can serve as an Rx
 * error callback. invoke casts its argument to Throwable and forwards it through
 * BaseListViewModel.dispatchError to the bound receiver's private onError. It then returns Unit.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class BaseListViewModel$ErrorHandler extends FunctionReferenceImpl implements Function1 {

    BaseListViewModel$ErrorHandler(Object obj) {
        super(1, obj, BaseListViewModel.class, "onError", "onError(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        onError((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void onError(Throwable throwable) {
        BaseListViewModel.dispatchError((BaseListViewModel) receiver, throwable);
    }
}
