package com.fenvolia.autoremote.firebase.dynamiclinks;

import X6.a_2;
import X6.b_2;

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
        return prefix;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
