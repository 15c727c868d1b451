/*
 * Lists the short-link services together with the URL prefix each one produces. AutoRemote's
 * prefix is built on every call from the current server base URL instead of the stored constant.
 */
package com.fenvolia.autoremote.firebase.dynamiclinks;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShortUrlType {
    Googl("https://goo.gl/"),
    Firebase("https://shortlinks.example/"),
    None("https://app-server.example/"),
    AutoRemote("https://app-server.example/");

    private final String prefix;

    ShortUrlType(String s) {
        prefix = s;
    }

    public final String getPrefix() {
        // None and AutoRemote store the same constant, but only AutoRemote replaces it here.
        return this == AutoRemote ? com.fenvolia.autoremote.AutoRemoteHelper.getServerBaseUrl() + "/" : prefix;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Built from values() in declaration order and returned by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
