package com.fenvolia.systemicons;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import icons.SystemIcon;

/** Icons named after the drawable fields of R.drawable classes. */
public class DrawableIcons {
    private final List<SystemIcon> icons = new ArrayList<>();

    protected void addDrawables(Class<?> drawableClass) {
        for (Field field : drawableClass.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) continue;
            try {
                icons.add(new SystemIcon(field.getName(), field.getInt(null)));
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    public List<SystemIcon> getIcons() {
        return icons;
    }

    /** The icon with that name, or null. */
    public SystemIcon getByName(String name) {
        for (SystemIcon icon : icons) {
            if (icon.getName().equals(name)) return icon;
        }
        return null;
    }
}
