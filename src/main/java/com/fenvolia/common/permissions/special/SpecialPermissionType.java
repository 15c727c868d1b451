/*
 * Lists the three special permissions a request can target; getEntries returns one list built from
 * values() when the enum loads.
 */
package com.fenvolia.common.permissions.special;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SpecialPermissionType {
    OVERLAY,
    WRITE_SETTINGS,
    EXACT_ALARM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SpecialPermissionType> getEntries() {
        return $ENTRIES;
    }
}
