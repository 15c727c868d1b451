/*
 * Mutable record pairing a license key with a device identifier and a name, any of which may be
 * null. The shorter constructors delegate through the mask constructor.
 */
package com.fenvolia.retrofit.direct;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class License {
    private String key;

    public License() {
        // Mask 7 sets all three bits, so every field starts null.
        this(null, null, null, 7, null);
    }

    public final String getAndroidId() {
        return androidId;
    }

    public final void setAndroidId(String str) {
        androidId = str;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String str) {
        key = str;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String str) {
        name = str;
    }

    private String androidId;
    private String name;

    public License(String key) {
        // Mask 6 nulls androidId and name while keeping key.
        this(key, null, null, 6, null);
    }

    public License(String key, String androidId) {
        this(key, androidId, null, 4, null);
    }

    public License(String key, String androidId, String name) {
        this.key = key;
        this.androidId = androidId;
        this.name = name;
    }

    // Each bit set in mask replaces the matching argument with null
    public License(String key, String androidId, String name, int mask, DefaultConstructorMarker defObj) {
        // With mask 4, for example, key and androidId are kept and only name becomes null.
        this((mask & 1) != 0 ? null : key, (mask & 2) != 0 ? null : androidId, (mask & 4) != 0 ? null : name);
    }

}
