package com.fenvolia.common;

/** A name to show and the value it stands for. */
public class NamedValue {
    private final String name;
    private final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /** The value as an image source: MediaSource reads "app-icon:" + package name. */
    public String getEncodedValue() {
        return "app-icon:" + value;
    }
}
