package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

/** An object preference kept as JSON (Gson); with cacheValue the value read or set last is kept in memory. */
public final class PreferenceDelegate<T> {
    private final Class<T> type;
    private final T defaultValue;
    private final boolean cacheValue;
    private final String keySuffix;
    private final String prefName;
    private T cached;

    public PreferenceDelegate(Class<T> type, T defaultValue, boolean cacheValue, String keySuffix, String prefName) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.cacheValue = cacheValue;
        this.keySuffix = keySuffix == null ? "" : keySuffix;
        this.prefName = prefName;
    }

    /** Bit 4 of defaultsMask gives cacheValue false, bit 8 an empty suffix. */
    public PreferenceDelegate(Class<T> type, T defaultValue, boolean cacheValue, String keySuffix, String prefName, int defaultsMask, DefaultConstructorMarker marker) {
        this(type, defaultValue, (defaultsMask & 4) == 0 && cacheValue, (defaultsMask & 8) != 0 ? "" : keySuffix, prefName);
    }

    private String key(KProperty property) {
        return PrefKeyBuilder.keyBuilder.buildPropertyKey(property, keySuffix, prefName);
    }

    public final T getValue(Object thisRef, KProperty property) {
        if (cacheValue && cached != null) return cached;
        String json = PreferenceStore.getString(AppContextProvider.get(), key(property));
        T value = json == null ? null : GsonProvider.getGson().fromJson(json, type);
        if (value == null) value = defaultValue;
        if (cacheValue) cached = value;
        return value;
    }

    public final void setValue(Object thisRef, KProperty property, T value) {
        if (cacheValue) cached = value;
        PreferenceStore.setString(AppContextProvider.get(), key(property), value == null ? null : GsonProvider.getGson().toJson(value));
    }
}
