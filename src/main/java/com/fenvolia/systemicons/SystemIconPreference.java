package com.fenvolia.systemicons;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import java.util.List;

import icons.SystemIcon;
import registry.NamedEnumRegistry;

/** Picks an icon from the set of an icon class; stores the icon's name. */
public class SystemIconPreference extends Preference {
    private Class<?> iconClass;

    public SystemIconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconClass(Class<?> iconClass) {
        this.iconClass = iconClass;
        SystemIcon icon = NamedEnumRegistry.create(iconClass, null).getByName(getPersistedString(null));
        if (icon != null) setIcon(icon.getResId());
    }

    @Override
    protected void onClick() {
        if (iconClass == null) return;
        List<SystemIcon> icons = NamedEnumRegistry.create(iconClass, null).getIcons();
        String[] names = new String[icons.size()];
        for (int i = 0; i < names.length; i++) names[i] = icons.get(i).getName();
        new AlertDialog.Builder(getContext()).setTitle(getTitle()).setItems(names, (dialog, which) -> {
            if (!callChangeListener(names[which])) return;
            persistString(names[which]);
            setIcon(icons.get(which).getResId());
            setSummary(names[which]);
        }).show();
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setSummary(restoreValue ? getPersistedString(null) : (String) defaultValue);
    }
}
