/*
 * Output audio formats a synthesis request can ask for; getEntries returns the constants as a
 * Kotlin EnumEntries list built once from values().
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum AudioEncoding {
    LINEAR16,
    MP3,
    OGG_OPUS;

    public static EnumEntries<AudioEncoding> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<AudioEncoding> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
