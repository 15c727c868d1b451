/*
 * Binds a Boolean field to a two-state preference such as a checkbox or switch. It reads and
 * writes the checked state and stores it in PreferenceStore under the editor's key.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.TwoStatePreference;

import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorGeneratedBoolean<TPreference extends TwoStatePreference> extends TaskerFieldEditorGenerated<Boolean, TPreference> {

    public TaskerFieldEditorGeneratedBoolean(ActivityConfigDynamic activityConfigDynamic, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput, Object value) {
        super(Boolean.class,activityConfigDynamic, dynamicTaskerInput, value);
    }

    @Override
    protected void setPreferenceValue(Boolean aBoolean) {
        // A null value leaves the current checked state unchanged instead of throwing when
        // setChecked unboxes it.
        if (aBoolean == null)
            return;
        ((TwoStatePreference)preference).setChecked(aBoolean);
    }

    @Override
    protected Boolean getPreferenceValueSpecific() {
        return ((TwoStatePreference)preference).isChecked();
    }

    @Override
    protected void setScreenPreference(Boolean aBoolean) {
        // Unlike setPreferenceValue, this stores null as false, so the store always receives a
        // real boolean.
        if (aBoolean == null) {
            aBoolean = false;
        }
        PreferenceStore.setBoolean(context,getKey(),aBoolean);
    }
}
