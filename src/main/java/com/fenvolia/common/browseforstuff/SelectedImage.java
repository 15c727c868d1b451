package com.fenvolia.common.browseforstuff;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** One image of a SelectedImages list: its path or uri and an optional name. */
public final class SelectedImage {
    private final String path;
    private final String name;

    public SelectedImage(String path, String name) {
        this.path = path;
        this.name = name;
    }

    // Kotlin default-argument constructor: bit 2 leaves the name null
    public SelectedImage(String path, String name, int mask, DefaultConstructorMarker marker) {
        this(path, (mask & 2) != 0 ? null : name);
    }

    public String getPath() {
        return path;
    }
}
