/*
 * Supplies the default source lazily: the first getDefaultSource call builds an ItemListViewModel
 * from getModels, and later calls return that same instance.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyDataRepository extends SourceBackedRepository {

    private final Lazy lazyDataSource;

    public LazyDataRepository() {
        final LazyDataRepository repository = this;
        // getModels() is not called in the constructor. It runs inside the supplier handed to
        // LazyKt.lazy.
        this.lazyDataSource = LazyKt.lazy(() -> lazyDataSource_delegate$lambda$0(repository));
    }

    private static final ItemListViewModel lazyDataSource_delegate$lambda$0(LazyDataRepository lazyDataRepository) {
        return new ItemListViewModel(lazyDataRepository.getModels());
    }

    @Override
    public ItemListViewModel getDefaultSource() {
        // LazyKt.lazy without a mode argument synchronizes the first build, so concurrent first
        // calls still produce one instance.
        return (ItemListViewModel) this.lazyDataSource.getValue();
    }
}
