package com.fenvolia.common.viewmodel;

import X6.b_2;

/**
 * Declaration order matters. The list-mode action cycles by ordinal, Grid then List.
 */
public enum ListMode {
    Grid, List;

    private static final X6.a_2 ENTRIES = b_2.a(values());

    public static X6.a_2 getEntries() {
        return ENTRIES;
    }
}
