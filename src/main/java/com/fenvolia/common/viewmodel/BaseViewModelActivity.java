/*
 * Base activity that binds a data-bound layout to a lifecycle-aware view model and feeds the view
 * model's state updates into subclass callbacks. onCreate sets the layout from getLayoutResId,
 * creates the view model lazily through ViewModelProvider for getViewModelClass, subscribes to its
 * updates and then hands it the launch intent. Each update goes through applyState to
 * onStateUpdated, and once per activity instance to onFirstState. The options menu is built lazily
 * from the view model's menu id and items and serves the create, prepare and select callbacks.
 * Subscriptions go into two disposable sets: the stop set is cleared in onStop and the destroy set
 * is disposed in onDestroy.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.rx.RxUtils;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.InvalidableValue;
import com.fenvolia.common.LazyDelegate;

import itemlist.MenuAction;
import itemlist.OptionsMenu;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import java.util.Arrays;
import java.util.Iterator;
import androidx.lifecycle.ViewModel;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

public abstract class BaseViewModelActivity<VM> extends AppCompatActivity implements LifecycleOwner {

    /**
     * Property reference passed to optionsMenuDelegate.getValue as the key for the
     * optionsMenuNotNull property.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(BaseViewModelActivity.class, "optionsMenuNotNull", "getOptionsMenuNotNull()Lcom/fenvolia/common/InvalidableValue;", 0))};

    private final Lazy activityRef;

    private ViewDataBinding dataBinding;

    private final Lazy destroyDisposables;

    /**
     * Set by the first applyState so that onFirstState runs only once per activity instance.
     */
    private boolean initialized;

    private final LazyDelegate optionsMenuDelegate;

    private final Lazy stopDisposables;

    /**
     * True only while applyState is running the state callbacks.
     */
    private boolean updating;

    private final Lazy viewModelRef;

    /**
     * Every lazy value and the delegate defer their work until first access, so neither the view
     * model nor the menu is built during construction.
     */
    public BaseViewModelActivity() {
        BaseViewModelActivity self = this;
        this.activityRef = LazyKt.lazy(() -> BaseViewModelActivity.self(self));
        this.stopDisposables = LazyKt.lazy(() -> BaseViewModelActivity.createStopDisposables());
        this.destroyDisposables = LazyKt.lazy(() -> BaseViewModelActivity.createDestroyDisposables());
        this.optionsMenuDelegate = new LazyDelegate(() -> BaseViewModelActivity.createOptionsMenu(self));
        this.viewModelRef = LazyKt.lazy(() -> BaseViewModelActivity.createViewModel(self));
    }

    private static final Unit handleState(BaseViewModelActivity activity, ViewModelStateHolder state) {
        Intrinsics.checkNotNull(state);
        activity.applyState(state);
        return Unit.INSTANCE;
    }

    private static final BaseViewModelActivity self(BaseViewModelActivity activity) {
        return activity;
    }

    private static final CompositeDisposable createDestroyDisposables() {
        return new CompositeDisposable();
    }

    private static final CompositeDisposable createStopDisposables() {
        return new CompositeDisposable();
    }

    private final InvalidableValue getOptionsMenuNotNull() {
        return this.optionsMenuDelegate.getValue(this, $$delegatedProperties[0]);
    }

    private static final ViewModel createViewModel(BaseViewModelActivity activity) {
        // ViewModelProvider returns the instance kept in this activity's ViewModelStore, so after
        // a configuration change the same model comes back and is then added as an observer of the
        // new lifecycle. A model that does not implement LifecycleObserver fails this cast.
        ViewModel model = new ViewModelProvider(activity).get(activity.getViewModelClass());
        activity.getLifecycle().addObserver((LifecycleObserver) model);
        return model;
    }

    private static final OptionsMenu createOptionsMenu(BaseViewModelActivity activity) {
        return activity.buildOptionsMenu();
    }

    private final void applyState(ViewModelStateHolder state) {
        // onFirstState runs after onStateUpdated, so the first state has already been applied when
        // it is called.
        this.updating = true;
        state.getError();
        onStateUpdated(state);
        if (!this.initialized) {
            onFirstState();
        }
        this.initialized = true;
        this.updating = false;
    }

    /**
     * Subscriptions made here go into the destroy set rather than the stop set, so they survive
     * onStop and end only in onDestroy.
     */
    protected final <T> CompositeDisposable bindObservable(Observable<T> observable, Function1<? super T, Unit> onNext) {
        Intrinsics.checkNotNullParameter(observable, "<this>");
        Intrinsics.checkNotNullParameter(onNext, "observer");
        CompositeDisposable destroyDisposables = getDestroyDisposables();
        Observable mainObservable = RxUtils.observeMaybeOnMain(observable);
        Intrinsics.checkNotNullExpressionValue(mainObservable, "observeInMain(...)");
        return CommonAndroidUtils.addIfNotNull(destroyDisposables, RxUtils.subscribeMaybe(mainObservable, onNext));
    }

    protected void bindViewModel(VM viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "model");
        // The view model must implement ViewModelContract, and each emitted item is cast to
        // ViewModelStateHolder before applyState sees it.
        bindObservable(((ViewModelContract) viewModel).getUpdates(), state -> handleState(this, (ViewModelStateHolder) state));
    }

    protected final BaseViewModelActivity getActivity() {
        return (BaseViewModelActivity) this.activityRef.getValue();
    }

    protected final ViewDataBinding getDataBinding() {
        ViewDataBinding bindingResult = this.dataBinding;
        if (bindingResult != null) {
            return bindingResult;
        }
        // Reached when called before onCreate has stored the binding; this call throws, so the
        // return below is never executed.
        Intrinsics.throwUninitializedPropertyAccessException("dataBinding");
        return null;
    }

    protected final CompositeDisposable getDestroyDisposables() {
        return (CompositeDisposable) this.destroyDisposables.getValue();
    }

    protected final CompositeDisposable getStopDisposables() {
        return (CompositeDisposable) this.stopDisposables.getValue();
    }

    protected abstract Class getViewModelClass();

    public VM getViewModel() {
        return (VM) this.viewModelRef.getValue();
    }

    // Builds the menu from the view model's menu resource and menu items.
    protected final OptionsMenu buildOptionsMenu() {
        OptionsMenu optionsMenu = new OptionsMenu(((ViewModelContract) getViewModel()).getMenuId());
        MenuAction[] actions = (MenuAction[]) ((ViewModelContract) getViewModel()).getMenuItems().toArray(new MenuAction[0]);
        optionsMenu.addActions(Arrays.copyOf(actions, actions.length));
        return optionsMenu;
    }

    public void invalidateOptionsMenu() {
        // Marks the cached menu as not initialized before the framework rebuilds the menu through
        // onCreateOptionsMenu.
        getOptionsMenuNotNull().setInitialized(false);
        super.invalidateOptionsMenu();
    }

    protected abstract void onFirstState();

    protected abstract void onStateUpdated(ViewModelStateHolder viewModelStateHolder);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound first so that state callbacks triggered below can use
        // getDataBinding. Subscribing before handleIntent matters because getUpdates is a
        // PublishSubject, which does not replay items emitted before a subscription.
        ViewDataBinding dataBinding = DataBindingUtil.setContentView(this, getLayoutResId());
        Intrinsics.checkNotNullExpressionValue(dataBinding, "setContentView(...)");
        this.dataBinding = dataBinding;
        bindViewModel(getViewModel());
        ViewModelContract viewModel = (ViewModelContract) getViewModel();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
        viewModel.handleIntent(intent);
    }

    protected abstract int getLayoutResId();

    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        int menuResId = ((OptionsMenu) getOptionsMenuNotNull().getValue()).getMenuResId();
        // A menu resource of 0 returns false, which tells Android not to show a menu at all.
        if (menuResId == 0) {
            return false;
        }
        // createMenu receives the menu only after inflation has filled it from the resource.
        getMenuInflater().inflate(menuResId, menu);
        ((OptionsMenu) getOptionsMenuNotNull().getValue()).createMenu(menu);
        return true;
    }

    protected void onDestroy() {
        getDestroyDisposables().dispose();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        ((OptionsMenu) getOptionsMenuNotNull().getValue()).selectItem(item);
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        // Calls prepareMenu on each action in list order every time the menu is about to be shown.
        Iterator it = ((OptionsMenu) getOptionsMenuNotNull().getValue()).getActions().iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            MenuAction menuAction = (MenuAction) it.next();
            menuAction.prepareMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        // clear disposes the current subscriptions but keeps the set usable after the next start,
        // whereas onDestroy calls dispose, after which anything added to the set is disposed
        // immediately.
        getStopDisposables().clear();
        super.onStop();
    }
}
