package com.fenvolia.common.viewmodel;

import R6.y_2;

import d7.l_2;

import e7.m_2;

/**
 * Function object that forwards each Throwable to its model through dispatchError.
 */
final class BaseListViewModel$ErrorHandler extends m_2 implements l_2 {

    BaseListViewModel$ErrorHandler(Object obj) {
        super(1, obj, BaseListViewModel.class, "onError", "onError(Ljava/lang/Throwable;)V", 0);
    }

    @Override
    public Object e(Object o) {
        onError((Throwable) o);
        return y_2.a;
    }

    public final void onError(Throwable throwable) {
        BaseListViewModel.dispatchError((BaseListViewModel) q, throwable);
    }
}
