/*
 * Base view model for list screens that connects a repository, a list state and several Rx
 * subjects to menu actions and lifecycle hooks. On resume the repository loads items. Pause and
 * refresh both emit on the destroy signal, and refresh then asks the repository to reload. The
 * menu actions from fillItems cycle the list mode, request search and end selection by pushing
 * values onto subjects exposed through the observe methods. setProgress scales and clamps the zoom
 * kept in the list state. Async work goes through subscribe, which routes errors back to the
 * repository.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.rxjava3.subjects.PublishSubject;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import itemlist.MenuAction;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import app.rx.RxUtils;

import com.fenvolia.common.ActionPendingIntents;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.R_Ids;
import com.fenvolia.common.ResourceIdsS;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;

public abstract class BaseListViewModel extends BaseViewModel implements ExtendedViewModel {
    private boolean busy;
    private boolean loading;

    /**
     * Passed to emit on pause and on refresh, and returned by observeResults.
     */
    private final PublishSubject destroySignal;
    /**
     * Receives the new ListMode each time the list-mode action runs; observeErrors returns it.
     */
    private final PublishSubject selectionSubject;
    /**
     * Receives false when the finish-selection action runs.
     */
    private final PublishSubject selectionToggleSubject;
    /**
     * Receives true from requestSearch; observeSelection returns it.
     */
    private final PublishSubject refreshSubject;

    private final boolean filterable;
    private final boolean searchable;
    private final boolean sortEnabled;

    /**
     * Holds ResourceIdsS.listMenu, which getMenuId returns.
     */
    private final int columnCount;
    private final int emptyIconRes;

    private boolean selectable;


    /**
     * searchable, sortEnabled and filterable are fixed to true here. selectionSubject comes from
     * PublishSubject.create(), while the other subjects come from the factory.
     */
    public BaseListViewModel(Application app) {
        super(app);
        ViewModelContract.SubjectFactory factory = ViewModelContract.Factory;
        this.destroySignal = factory.createSubject();
        PublishSubject subject = PublishSubject.create();
        this.selectionSubject = subject;
        this.searchable = true;
        this.sortEnabled = true;
        this.emptyIconRes = ActionPendingIntents.searchIcon;
        this.columnCount = ResourceIdsS.listMenu;
        this.selectionToggleSubject = factory.createSubject();
        this.filterable = true;
        this.refreshSubject = factory.createSubject();
    }

    /**
     * Errors end up in the repository through postError, not in this view model's state.
     */
    private void onError(Throwable error) {
        ((DataSourceRepository) getRepository()).postError(error);
    }

    @Override
    public boolean isBusy() {
        return this.loading;
    }

    /**
     * Each resume asks the repository to load its items again.
     */
    @Override
    public void onResume() {
        ((DataSourceRepository) getRepository()).loadItems();
    }

    /**
     * Passes destroySignal to emit, which hands it on to ViewModelHelpers.emitTrue.
     */
    @Override
    public void onPause() {
        emit(observeResults());
    }

    @Override
    public boolean hasItems() {
        return this.filterable;
    }

    public boolean isBusy2() {
        return this.busy;
    }

    @Override
    public BehaviorSubject observeChanges() {
        return ((DataSourceRepository) getRepository()).getUpdateSubject();
    }

    @Override
    public PublishSubject observeResults() {
        return this.destroySignal;
    }

    @Override
    public OptionList getHolder() {
        return ModelFactory.create(this);
    }

    /**
     * Adds one bottom-sheet option with the open icon and label. Choosing it opens the given item,
     * and the second lambda answers isSearchable(), which is true here, for any item.
     */
    @Override
    public void attach(OptionList options) {
        options.add(new BottomSheetOption(Integer.valueOf(ActionPendingIntents.openIcon), PrefKeys.openLabel, obj -> {
            openItem(obj);
            return Unit.INSTANCE;
        }, obj -> isSearchable()));
    }

    /**
     * The base call disposes this view model's subscriptions first, and the repository's own
     * disposables are released after.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        getRepository().dispose();
    }

    /**
     * Called by setProgress with the clamped scale. It is empty here so that subclasses can
     * override it.
     */
    protected void onZoomChanged(float ratio) {

    }

    public boolean isSearchable() {
        return this.searchable;
    }

    private void unsubscribeAll() {
        emit(observeResults());
    }

    public void openItem(Object model) {
        DataSourceRepository.openItem((DataSourceRepository) getRepository(), model, false, 2, null);
    }

    public boolean isSortEnabled() {
        return this.sortEnabled;
    }

    public int getEmptyIconRes() {
        return this.emptyIconRes;
    }

    @Override
    public PublishSubject observeErrors() {
        return this.selectionSubject;
    }

    @Override
    public PublishSubject observeSelection() {
        return this.refreshSubject;
    }


    @Override
    public void setListener(ScrollPosition position) {
        ((ListStateViewModel) getState()).setSavedPosition(position);
    }

    @Override
    public void refresh() {
        unsubscribeAll();
        DataSourceRepository.refreshItems$default((DataSourceRepository) getRepository(), false, 1, null);
    }

    /**
     * Errors go to onError, which posts them to the repository. A null observable, or a null from
     * RxUtils.schedule, passes a null disposable to addDisposable.
     */
    protected final CompositeDisposable subscribe(Single observable, Function1 observer) {
        CompositeDisposable disposables = getDisposables();
        Single converted;
        Disposable disposable;
        if (observable != null && (converted = RxUtils.schedule(observable)) != null) {
            Consumer onNext = o -> observer.invoke(o);
            // Each call builds a new ErrorHandler bound to this view model, so every
            // subscription's errors reach onError.
            Function1 onError = new BaseListViewModel$ErrorHandler(this);
            disposable = converted.subscribe(onNext, o -> onError.invoke(o));
        } else {
            disposable = null;
        }
        // The disposable, or null, goes to CommonAndroidUtils.addDisposable together with the
        // lazily created container, and that call's result is returned.
        return CommonAndroidUtils.addDisposable(disposables, disposable);
    }

    @Override
    public void addItems(Collection items) {
        DataSourceRepository.insertItems$default((DataSourceRepository) getRepository(), items, false, 2, null);
    }

    /**
     * The scale is multiplied by ratio and then clamped to 0.1..5.0. For example, scale 4.0 with
     * ratio 1.5 gives 6.0, stored as 5.0. Scale 0.2 with ratio 0.25 gives 0.05, stored as 0.1. A
     * ratio of 0 ends at 0.1.
     */
    @Override
    public void setProgress(float ratio) {
        ListStateViewModel listStateViewModel = (ListStateViewModel) getState();
        listStateViewModel.setCurrentScale(listStateViewModel.getCurrentScale() * ratio);
        ((ListStateViewModel) getState()).setCurrentScale(Math.max(0.1f, Math.min(((ListStateViewModel) getState()).getCurrentScale(), 5.0f)));
        // Subclasses receive the final clamped scale, read back from the state.
        onZoomChanged(((ListStateViewModel) getState()).getCurrentScale());
    }

    @Override
    public boolean isLoading() {
        return this.selectable;
    }


    /**
     * Appends three menu actions after whatever the base adds. Each pairs a click handler with an
     * updater that styles the MenuItem and skips a null item.
     */
    @Override
    public void fillItems(ArrayList items) {
        super.fillItems(items);
        MenuAction[] menuActionArr = {
                new MenuAction(R_Ids.listMode, given0 -> {
                    PublishSubject listModes = observeErrors();
                    ListStateViewModel listStateViewModel = (ListStateViewModel) getState();
                    ListMode listMode = listStateViewModel.getListMode();
                    ListMode[] listModeArr = ListMode.values();
                    // Cycles by ordinal. Grid (0) goes to List, and List (1) wraps to Grid because
                    // (1 + 1) % 2 = 0.
                    listStateViewModel.setListMode(listModeArr[(listMode.ordinal() + 1) % listModeArr.length]);
                    // The new mode is pushed onto the subject from observeErrors only after it has
                    // been stored in the state.
                    listModes.onNext(listStateViewModel.getListMode());
                }, given0 -> {
                    MenuItem menuItem = (MenuItem) given0;
                    if (menuItem != null) {
                        Drawable icon;
                        ListMode listMode = ((ListStateViewModel) getState()).getListMode();
                        if (listMode == ListMode.Grid) {
                            icon = CommonAndroidUtils.getDrawable(ActionPendingIntents.gridModeIcon, null, 1, null);
                        } else if (listMode == ListMode.List) {
                            icon = CommonAndroidUtils.getDrawable(ActionPendingIntents.listModeIcon, null, 1, null);
                        } else {
                            // Reached only if ListMode gains a constant that has no icon branch
                            // here.
                            throw new NoWhenBranchMatchedException();
                        }
                        menuItem.setIcon(icon);
                    }
                }),
                new MenuAction(R_Ids.search, given0 -> requestSearch(), given0 -> {
                    MenuItem menuItem = (MenuItem) given0;
                    if (menuItem != null) {
                        // sortEnabled is fixed to true, so unless a subclass overrides
                        // isSortEnabled, the search item is shown and enabled with the search
                        // icon.
                        if (isSortEnabled()) {
                            menuItem.setIcon(getEmptyIconRes());
                            menuItem.setEnabled(isSortEnabled());
                        } else {
                            menuItem.setVisible(false);
                        }
                    }
                }),
                new MenuAction(R_Ids.finishSelection, given0 -> getSelectionToggleSubject().onNext(Boolean.FALSE), given0 -> {
                    MenuItem menuItem = (MenuItem) given0;
                    if (menuItem != null) {
                        if (isBusy2()) {
                            menuItem.setIcon(ActionPendingIntents.doneIcon);
                            menuItem.setEnabled(true);
                        } else {
                            menuItem.setVisible(false);
                        }
                    }
                })
        };
        CollectionsKt.addAll(items, menuActionArr);
    }

    @Override
    public int getMenuId() {
        return this.columnCount;
    }

    public PublishSubject getSelectionToggleSubject() {
        return this.selectionToggleSubject;
    }

    @Override
    public boolean isSelected() {
        return ((DataSourceRepository) getRepository()).hasSource();
    }

    public void requestSearch() {
        observeSelection().onNext(Boolean.TRUE);
    }

    /**
     * Static bridge that lets ErrorHandler reach the private onError.
     */
    public static final void dispatchError(BaseListViewModel listViewModel, Throwable error) {
        listViewModel.onError(error);
    }

}
