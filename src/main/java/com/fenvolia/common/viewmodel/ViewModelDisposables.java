package com.fenvolia.common.viewmodel;

import kotlin.Lazy;

import androidx.lifecycle.LifecycleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.LazyKt;

/**
 * Repository base with its own disposables. dispose releases them and is called from
 * BaseListViewModel.onCleared.
 */
public abstract class ViewModelDisposables implements LifecycleObserver {

    private final Lazy disposables$delegate = LazyKt.lazy(() -> new CompositeDisposable());

    protected final CompositeDisposable getDisposables() {
        return (CompositeDisposable) this.disposables$delegate.getValue();
    }

    public void dispose() {
        getDisposables().dispose();
    }
}
