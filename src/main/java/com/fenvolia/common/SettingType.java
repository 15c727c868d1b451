/*
 * Maps each of Android's three settings tables to an enum constant. Each constant carries the
 * table name, the matching Settings class, and function objects that read, write and delete a key
 * through the app's content resolver. Callers fetch these functions through the getters and invoke
 * them with a key; deleting is a write of a null value. getAll hands the constant to
 * SettingsReader to list that table's settings. manualKeys supplies an extra key set, which for
 * every constant here is a new empty HashSet on each call.
 */
package com.fenvolia.common;

import android.content.Context;
import android.provider.Settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Setting types and their access to internal Android settings.
 */
public enum SettingType {
    /**
     * The lambdas call the static helpers below for the matching table and box their boolean
     * results to fit the Kotlin function types.
     */
    Global(
        "global",
        Settings.Global.class,
        key -> readGlobalSetting(key),
        (key, value) -> writeGlobalSetting(key, value),
        key -> deleteGlobalSetting(key),
        () -> new HashSet<>()
    ),
    Secure(
        "secure",
        Settings.Secure.class,
        key -> readSecureSetting(key),
        (key, value) -> writeSecureSetting(key, value),
        key -> deleteSecureSetting(key),
        () -> new HashSet<>()
    ),
    System(
        "system",
        Settings.System.class,
        key -> readSystemSetting(key),
        (key, value) -> writeSystemSetting(key, value),
        key -> deleteSystemSetting(key),
        () -> new HashSet<>()
    );

    /**
     * Built once from values(), so it lists Global, Secure and System in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String tableName;
    private final Class<?> settingsClass;
    private final Function1<String, String> getter;
    private final Function2<String, String, Boolean> setter;
    private final Function1<String, Boolean> deleter;
    /**
     * Every constant returns a fresh empty HashSet, so a caller can modify the returned set
     * without affecting later calls.
     */
    private final Function0<Set<String>> manualKeys;

    SettingType(String tableName, Class<?> settingsClass, Function1<String, String> getter,
            Function2<String, String, Boolean> setter, Function1<String, Boolean> deleter,
            Function0<Set<String>> manualKeys) {
        this.tableName = tableName;
        this.settingsClass = settingsClass;
        this.getter = getter;
        this.setter = setter;
        this.deleter = deleter;
        this.manualKeys = manualKeys;
    }

    /**
     * Settings.getString returns null when the key is absent from the table.
     */
    private static final String readGlobalSetting(String key) {
        return Settings.Global.getString(CommonAndroidUtils.getAppContentResolver(), key);
    }

    /**
     * Returns the platform's putString result; putString throws a SecurityException, rather than
     * returning false, when the app lacks the permission to write this table.
     */
    private static final boolean writeGlobalSetting(String key, String value) {
        return Settings.Global.putString(CommonAndroidUtils.getAppContentResolver(), key, value);
    }

    /**
     * Deletion writes null for the key, so the result reports whether that write succeeded.
     */
    private static final boolean deleteGlobalSetting(String key) {
        return Settings.Global.putString(CommonAndroidUtils.getAppContentResolver(), key, null);
    }

    private static final String readSecureSetting(String key) {
        return Settings.Secure.getString(CommonAndroidUtils.getAppContext().getContentResolver(), key);
    }

    private static final boolean writeSecureSetting(String key, String value) {
        return Settings.Secure.putString(CommonAndroidUtils.getAppContentResolver(), key, value);
    }

    private static final boolean deleteSecureSetting(String key) {
        return Settings.Secure.putString(CommonAndroidUtils.getAppContentResolver(), key, null);
    }

    private static final String readSystemSetting(String key) {
        return Settings.System.getString(CommonAndroidUtils.getAppContext().getContentResolver(), key);
    }

    private static final boolean writeSystemSetting(String key, String value) {
        return Settings.System.putString(CommonAndroidUtils.getAppContentResolver(), key, value);
    }

    private static final boolean deleteSystemSetting(String key) {
        return Settings.System.putString(CommonAndroidUtils.getAppContentResolver(), key, null);
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Passes this constant to SettingsReader so that it reads the matching table.
     */
    public final List<SettingWithType> getAll(Context context) {
        return SettingsReader.readSettings(context, this);
    }

    public final Function1<String, Boolean> getDeleter() {
        return deleter;
    }

    public final Function1<String, String> getGetter() {
        return getter;
    }

    public final Function0<Set<String>> getManualKeys() {
        return manualKeys;
    }

    public final Function2<String, String, Boolean> getSetter() {
        return setter;
    }

    public final Class<?> getSettingsClass() {
        return settingsClass;
    }

    public final String getTableName() {
        return tableName;
    }
}
