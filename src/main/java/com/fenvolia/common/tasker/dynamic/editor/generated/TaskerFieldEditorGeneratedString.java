/*
 * Fixes a generated field editor's value type to String and stores the value with
 * PreferenceStore.setString under the editor's key.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.Preference;

import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorGeneratedString<TPreference extends Preference> extends TaskerFieldEditorGenerated<String, TPreference> {
    public TaskerFieldEditorGeneratedString(ActivityConfigDynamic activityConfigDynamic, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput, Object object) {
        super(String.class,activityConfigDynamic, dynamicTaskerInput, object);
    }

    @Override
    protected void setScreenPreference(String aString) {
        // Unlike the Boolean editor, this passes null to the store unchanged.
        PreferenceStore.setString(context,getKey(),aString);
    }
}
