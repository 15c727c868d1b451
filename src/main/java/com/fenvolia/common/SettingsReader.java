package com.fenvolia.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class SettingsReader {
    public static List<SettingWithType> readSettings(Context context, SettingType type) {
        ArrayList<SettingWithType> settings = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://settings/" + type.getTableName()), new String[]{"name", "value"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                names.add(cursor.getString(0));
                settings.add(new SettingWithType(type, new Setting(cursor.getString(0), cursor.getString(1))));
            }
        }
        for (String key : type.getManualKeys().invoke()) {
            if (!names.contains(key)) {
                settings.add(new SettingWithType(type, new Setting(key, type.getGetter().invoke(key))));
            }
        }
        return settings;
    }
}
