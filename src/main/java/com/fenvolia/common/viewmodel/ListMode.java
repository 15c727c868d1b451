/*
 * Two list layouts whose declared order sets the cycle that BaseListViewModel's list-mode action
 * steps through.
 */
package com.fenvolia.common.viewmodel;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ListMode {
    Grid, List;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
