/*
 * Holds the plumbing shared by these view models: a state object, a repository, a disposables
 * container, and a subject that republishes the state after each change. Subclasses supply the
 * state and repository through the two create methods. The lifecycle methods are empty hooks bound
 * to the matching lifecycle events.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.rxjava3.subjects.PublishSubject;

import kotlin.Lazy;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.LazyKt;

/**
 * Base view model holding a state, a repository and a disposables container, each created through
 * LazyKt.lazy.
 */
public abstract class BaseViewModel extends AndroidViewModel implements ViewModelContract, LifecycleObserver {
    /**
     * Receives the state object after every updateState call; getUpdates returns it.
     */
    private final PublishSubject stateSubject;
    private final Lazy state$delegate;
    private final Lazy repository$delegate;

    private final Lazy disposables$delegate = LazyKt.lazy(() -> new CompositeDisposable());

    public BaseViewModel(Application application) {
        super(application);
        // Because createState and createRepository are deferred to first use, they run after
        // subclass constructors finish rather than during this constructor.
        state$delegate = LazyKt.lazy(() -> createState());
        PublishSubject subject = PublishSubject.create();
        this.stateSubject = subject;
        this.repository$delegate = LazyKt.lazy(() -> createRepository());
    }

    protected abstract ViewModelDisposables createRepository();

    protected abstract ViewModelStateHolder createState();

    /**
     * Empty hooks for the lifecycle event named in each annotation, for subclasses to override.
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

    @Override
    protected void onCleared() {
        // Calling getDisposables here creates the container if nothing used it before. Disposing
        // it also disposes anything added to it afterwards.
        getDisposables().dispose();
    }

    /**
     * The changer mutates the current state in place, and only then is that same object published,
     * so subscribers see the change.
     */
    public final void updateState(Function1 stateChanger) {
        stateChanger.invoke(getState());
        getUpdates().onNext(getState());
    }

    @Override
    public ViewModelStateHolder getState() {
        return (ViewModelStateHolder) state$delegate.getValue();
    }

    protected final CompositeDisposable getDisposables() {
        return (CompositeDisposable) disposables$delegate.getValue();
    }

    protected final ViewModelDisposables getRepository() {
        return (ViewModelDisposables) repository$delegate.getValue();
    }

    /**
     * Delegates to ViewModelHelpers.emitTrue with this view model and the given subject.
     */
    public void emit(PublishSubject b_2Var) {
        ViewModelHelpers.emitTrue(this, b_2Var);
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
        return ViewModelHelpers.collectItems(this);
    }

    @Override
    public PublishSubject getUpdates() {
        return this.stateSubject;
    }

    @Override
    public void fillItems(ArrayList options) {
    }

}
