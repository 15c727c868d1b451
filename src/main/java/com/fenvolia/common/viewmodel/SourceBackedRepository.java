/*
 * Holds the current source in a field; while it is null, hasSource reports false.
 */
package com.fenvolia.common.viewmodel;

public abstract class SourceBackedRepository extends DataSourceRepository {

    private ItemListActions currentSource;

    @Override
    public ItemListActions getCurrentSource() {
        return this.currentSource;
    }
}
