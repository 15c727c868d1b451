package com.fenvolia.common.tasker.dynamic.editor;

import android.content.Context;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

/** Edits one input of a dynamic config screen: builds its preference, shows the value and stores each change under the input's key. */
public abstract class TaskerFieldEditorBase<T, TPreference extends Preference, TDynamicInput extends TaskerDynamicInput, TTaskerInput extends TaskerInput> {
    protected final Class<T> clazz;
    protected final ActivityConfigDynamic activityConfigDynamic;
    protected final TDynamicInput dynamicTaskerInput;
    protected final Object value;
    protected final Context context;
    protected TPreference preference;

    public TaskerFieldEditorBase(Class<T> clazz, ActivityConfigDynamic activityConfigDynamic, TDynamicInput dynamicTaskerInput, Object value) {
        this.clazz = clazz;
        this.activityConfigDynamic = activityConfigDynamic;
        this.dynamicTaskerInput = dynamicTaskerInput;
        this.value = value;
        this.context = activityConfigDynamic;
    }

    protected abstract String getTitle(TTaskerInput taskerInput);

    protected abstract String getDescription(TTaskerInput taskerInput);

    protected abstract String getHint(TTaskerInput taskerInput);

    protected abstract String getDefaultValue(TTaskerInput taskerInput, String valueDefaultShouldbeNull);

    protected abstract boolean isHidden(TTaskerInput taskerInput);

    protected abstract void setIcon(TTaskerInput taskerInput);

    protected abstract void addEditTextProperties(ActivityConfigDynamic activityConfigDynamic, EditTextPreference editTextPreference, TTaskerInput taskerInput);

    /** A new summary after a change, or null to keep it. */
    protected abstract String doOnPrefChanged(TTaskerInput taskerInput);

    protected abstract void doOnPreferenceChanged(Preference preference, Object value, String preferenceVariableName);

    protected abstract void setPreferenceValue(T value);

    protected abstract T getPreferenceValueSpecific();

    protected abstract void setScreenPreference(T value);

    protected abstract TPreference getPreferenceSpecific(TTaskerInput taskerInput, TDynamicInput dynamicTaskerInput);

    public String getKey() {
        return dynamicTaskerInput.getKey();
    }

    public boolean isRightType(TDynamicInput taskerDynamicInput) {
        return clazz.equals(taskerDynamicInput.getType());
    }

    public T getPreferenceValue() {
        return getPreferenceValueSpecific();
    }

    /** The input's preference with its start value (the value given, else the default), or null when the input is hidden. */
    public TPreference getPreference() {
        TTaskerInput input = (TTaskerInput) dynamicTaskerInput.getTaskerInput();
        if (isHidden(input)) return null;
        preference = getPreferenceSpecific(input, dynamicTaskerInput);
        preference.setKey(getKey());
        preference.setPersistent(false);
        preference.setTitle(getTitle(input));
        String description = getDescription(input);
        preference.setSummary(description != null ? description : getHint(input));
        setIcon(input);
        if (preference instanceof EditTextPreference) addEditTextProperties(activityConfigDynamic, (EditTextPreference) preference, input);
        Object start = value != null ? value : getDefaultValue(input, null);
        if (start instanceof String && clazz == Boolean.class) start = Boolean.valueOf((String) start);
        setPreferenceValue(clazz.cast(start));
        setScreenPreference(clazz.cast(start));
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference changed, Object newValue) {
                doOnPreferenceChanged(changed, newValue, getKey());
                setScreenPreference(clazz.cast(newValue));
                String summary = doOnPrefChanged(input);
                if (summary != null) changed.setSummary(summary);
                return true;
            }
        });
        return preference;
    }
}
