package com.fenvolia.common.viewmodel;

import java.util.Collection;
import io.reactivex.rxjava3.core.Completable;

public interface ItemListActions extends SingleProvider {

    /**
     * Each call returns an Completable whose value comes from the implementation.
     */
    Completable addAll(Collection items);

    Completable ignoreItems(Collection items);

    Completable removeItem(Object item);

    Completable replaceAll(Collection items);
}
