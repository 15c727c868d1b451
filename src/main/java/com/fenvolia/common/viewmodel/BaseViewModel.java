package com.fenvolia.common.viewmodel;

import P6.b_2;

import R6.g_2;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import d7.l_2;

import java.util.ArrayList;

/**
 * Base view model holding a state, a repository and a disposables container, each created through
 * R6.h_2.a.
 */
public abstract class BaseViewModel extends AndroidViewModel implements ViewModelContract, LifecycleObserver {
    private final b_2 stateSubject;
    private final g_2 state$delegate;
    private final g_2 repository$delegate;

    private final g_2 disposables$delegate = R6.h_2.a(() -> new A6.a_2());

    public BaseViewModel(Application application) {
        super(application);
        // Subclasses supply these through createState and createRepository.
        state$delegate = R6.h_2.a(() -> createState());
        b_2 subject = b_2.G();
        this.stateSubject = subject;
        this.repository$delegate = R6.h_2.a(() -> createRepository());
    }

    protected abstract ViewModelDisposables createRepository();

    protected abstract ViewModelStateHolder createState();

    /**
     * Lifecycle hooks are empty and exist for subclasses to override.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {

    }

    /**
     * Disposes only this model's own container. BaseListViewModel also disposes the repository's.
     */
    @Override
    protected void onCleared() {
        getDisposables().dispose();
    }

    /**
     * The change is applied first, then the same state object is published, so subscribers see the
     * changed state.
     */
    public final void updateState(l_2 stateChanger) {
        stateChanger.e(getState());
        getUpdates().onNext(getState());
    }

    @Override
    public ViewModelStateHolder getState() {
        return (ViewModelStateHolder) state$delegate.getValue();
    }

    protected final A6.a_2 getDisposables() {
        return (A6.a_2) disposables$delegate.getValue();
    }

    protected final ViewModelDisposables getRepository() {
        return (ViewModelDisposables) repository$delegate.getValue();
    }

    public void emit(b_2 b_2Var) {
        ViewModelContractDefaults.emit(this, b_2Var);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public ArrayList getMenuItems() {
        return ViewModelContractDefaults.getMenuItems(this);
    }

    @Override
    public b_2 getUpdates() {
        return this.stateSubject;
    }

    @Override
    public void fillItems(ArrayList options) {
    }

}
