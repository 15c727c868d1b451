/*
 * Lists three replacement modes and exposes them as an ordered Kotlin EnumEntries list, built once
 * from values().
 */
package com.fenvolia.common;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ReplaceSpecialMode {
    Normal,
    Reverse,
    ToString;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ReplaceSpecialMode.$ENTRIES;
    }
}
