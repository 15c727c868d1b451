/*
 * Keeps a ModelList and edits it through the ItemListActions Completable API. Each mutating call
 * routes a lambda through runOn, which applies it to the list at once on the calling thread and
 * returns an already completed Completable, so subscribing neither repeats nor delays the change.
 * The list is the same instance passed to the constructor, held behind a lazy value, and get hands
 * it out as is.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public final class ItemListViewModel implements ItemListActions {

    private final Lazy modelList;

    public ItemListViewModel(final ModelList newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        this.modelList = LazyKt.lazy(() -> ItemListViewModel.wrapList(newItems));
    }

    private static final Unit removeFromList(Object item, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.remove(item);
        return Unit.INSTANCE;
    }

    /**
     * Applies the change synchronously to the list, then returns the value of Completable.complete(). The
     * change has already happened by the time the caller gets the result.
     */
    private final Completable runOn(Function1 transform) {
        transform.invoke(getModelList());
        Completable completable = Completable.complete();
        Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        return completable;
    }

    /**
     * Adds items one at a time through addItem, so each one passes the contains check: for a list
     * [a], addAll of [a, b, b] leaves [a, b]. Each addItem runs its own runOn nested inside the
     * outer one.
     */
    private static final Unit addEachItem(Collection items, ItemListViewModel viewModel, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            viewModel.addItem(iterator.next());
        }
        return Unit.INSTANCE;
    }

    private static final Unit addIfAbsent(Object item, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (!it.contains(item)) {
            it.add(item);
        }
        return Unit.INSTANCE;
    }

    private static final ModelList wrapList(ModelList newItems) {
        return newItems;
    }

    /**
     * Clears first and then adds the whole collection with no contains check, so any duplicates
     * inside items reach ModelList.addAll as given.
     */
    private static final Unit replaceContents(Collection items, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.clear();
        it.addAll(items);
        return Unit.INSTANCE;
    }

    @Override
    public Completable addAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return runOn(list -> addEachItem(items, this, (ModelList) list));
    }

    @Override
    public Completable ignoreItems(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        Completable completable = Completable.complete();
        Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        return completable;
    }

    @Override
    public Completable removeItem(Object item) {
        return runOn(list -> removeFromList(item, (ModelList) list));
    }

    @Override
    public Completable replaceAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return runOn(list -> replaceContents(items, (ModelList) list));
    }

    @Override
    public Single get() {
        return Single.just(getModelList());
    }

    public final ModelList getModelList() {
        return (ModelList) this.modelList.getValue();
    }

    public Completable addItem(Object item) {
        return runOn(list -> addIfAbsent(item, (ModelList) list));
    }
}
