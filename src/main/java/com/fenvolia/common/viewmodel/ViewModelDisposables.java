package com.fenvolia.common.viewmodel;

import R6.g_2;

import androidx.lifecycle.LifecycleObserver;

/**
 * Repository base with its own disposables. dispose2 releases them and is called from
 * BaseListViewModel.onCleared.
 */
public abstract class ViewModelDisposables implements LifecycleObserver {

    private final g_2 disposables$delegate = R6.h_2.a(() -> new A6.a_2());

    protected final A6.a_2 getDisposables() {
        return (A6.a_2) this.disposables$delegate.getValue();
    }

    public void dispose2() {
        getDisposables().dispose();
    }
}
