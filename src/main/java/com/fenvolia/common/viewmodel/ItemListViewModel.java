package com.fenvolia.common.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;

import x6.o_2;

/**
 * Wraps the ModelList passed in. Every change goes straight into that same instance, not a copy.
 */
public final class ItemListViewModel implements ItemListActions {

    private final Lazy modelList;

    public ItemListViewModel(final ModelList newItems) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // wrapList returns its argument unchanged, so the lazy value is the caller's own list.
        this.modelList = LazyKt.lazy(() -> ItemListViewModel.wrapList(newItems));
    }

    private static final Unit removeFromList(Object item, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.remove(item);
        return Unit.INSTANCE;
    }

    /**
     * Applies the change synchronously to the list, then returns the value of x6.a_2.c(). The
     * change has already happened by the time the caller gets the result.
     */
    private final x6.a_2 runOn(Function1 transform) {
        transform.invoke(getModelList());
        x6.a_2 completable = x6.a_2.c();
        Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        return completable;
    }

    /**
     * Goes through addItem one by one, so items already in the list, and repeats within the
     * collection, are skipped. An empty collection changes nothing.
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
     * Clears first, then adds everything. Unlike addItem, duplicates inside the given collection
     * are kept.
     */
    private static final Unit replaceContents(Collection items, ModelList it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.clear();
        it.addAll(items);
        return Unit.INSTANCE;
    }

    @Override
    public x6.a_2 addAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return runOn(list -> addEachItem(items, this, (ModelList) list));
    }

    @Override
    public x6.a_2 ignoreItems(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        x6.a_2 completable = x6.a_2.c();
        Intrinsics.checkNotNullExpressionValue(completable, "complete(...)");
        return completable;
    }

    @Override
    public x6.a_2 removeItem(Object item) {
        return runOn(list -> removeFromList(item, (ModelList) list));
    }

    @Override
    public x6.a_2 replaceAll(Collection items) {
        Intrinsics.checkNotNullParameter(items, "items");
        return runOn(list -> replaceContents(items, (ModelList) list));
    }

    @Override
    public o_2 get() {
        return N6.a_2.a(getModelList());
    }

    public final ModelList getModelList() {
        return (ModelList) this.modelList.getValue();
    }

    public x6.a_2 addItem(Object item) {
        return runOn(list -> addIfAbsent(item, (ModelList) list));
    }
}
