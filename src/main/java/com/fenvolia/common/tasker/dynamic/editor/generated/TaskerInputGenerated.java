package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.graphics.Bitmap;

import com.fenvolia.common.tasker.dynamic.TaskerInput;

/** An input's title, description, hint, default, icon and options, given at run time. */
public class TaskerInputGenerated implements TaskerInput {
    private final String tile;
    private final String description;
    private final String hint;
    private final String defaultValue;
    private final Bitmap icon;
    private final String[] options;
    private final String optionsDynamic;

    public TaskerInputGenerated(String tile, String description, String hint, String defaultValue, Bitmap icon, String[] options, String optionsDynamic) {
        this.tile = tile;
        this.description = description;
        this.hint = hint;
        this.defaultValue = defaultValue;
        this.icon = icon;
        this.options = options;
        this.optionsDynamic = optionsDynamic;
    }

    public String getTile() {
        return tile;
    }

    public String getDescription() {
        return description;
    }

    public String getHint() {
        return hint;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Bitmap getIcon() {
        return icon;
    }

    @Override
    public String[] Options() {
        return options;
    }

    @Override
    public String OptionsDynamic() {
        return optionsDynamic;
    }
}
