/*
 * Looks like an ArrayList, but contains, indexOf, lastIndexOf and remove(Object) always report the
 * element as absent. size still returns the real count held by the backing ArrayList, through
 * superSize.
 */
package com.fenvolia.common8;

import java.util.ArrayList;

public final class AlwaysEmptyList extends ArrayList {
    @Override
    public final int size() {
        return superSize();
    }

    @Override
    public final boolean contains(Object element) {
        return false;
    }

    @Override
    public final int indexOf(Object element) {
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        return false;
    }

    /**
     * Calls ArrayList.size directly, so size() can return the stored count even though the lookups
     * are overridden.
     */
    public int superSize() {
        return super.size();
    }
}
