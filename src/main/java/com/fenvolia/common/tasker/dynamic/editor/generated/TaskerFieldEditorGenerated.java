/*
 * Adapts the generic field editor base to generated inputs by answering each base-class hook from
 * the TaskerInputGenerated it is given: title, description, hint, default value and icon.
 * Subclasses fix the value type and add value handling. isHidden answers false here, and neither
 * change hook does anything.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditorBase;

public abstract class TaskerFieldEditorGenerated<T, TPreference extends Preference> extends TaskerFieldEditorBase<T, TPreference, TaskerDynamicInput.TaskerDynamicGeneratedInput, TaskerInputGenerated> {


    public TaskerFieldEditorGenerated(Class<T> clazz, ActivityConfigDynamic activityConfigDynamic, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput, Object value) {
        super(clazz, activityConfigDynamic, dynamicTaskerInput, value);
    }
    @Override
    protected String getTitle(TaskerInputGenerated simpleTaskerInput) {
        return simpleTaskerInput.getTile();
    }

    @Override
    protected String getDescription(TaskerInputGenerated simpleTaskerInput) {
        return simpleTaskerInput.getDescription();

    }

    @Override
    protected String getHint(TaskerInputGenerated simpleTaskerInput) {
        return simpleTaskerInput.getHint();
    }

    @Override
    protected String getDefaultValue(TaskerInputGenerated simpleTaskerInput, String valueDefaultShouldbeNull) {
        return simpleTaskerInput.getDefaultValue();
    }

    @Override
    protected boolean isHidden(TaskerInputGenerated simpleTaskerInput) {
        return false;
    }

    @Override
    protected void setIcon(TaskerInputGenerated simpleTaskerInput) {
        // When Util.isValid rejects the bitmap, the preference keeps whatever icon it had. The
        // drawable is built with the context's resources so that it takes the screen density.
        Bitmap icon = simpleTaskerInput.getIcon();
        if (Util.isValid(icon)) {
            preference.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
    }

    @Override
    protected void addEditTextProperties(ActivityConfigDynamic activityConfigDynamic, EditTextPreference editTextPreference, TaskerInputGenerated simpleTaskerInput) {
        // Hands the preference and the whole generated input to the activity, which owns the
        // edit-text setup.
        activityConfigDynamic.addEditTextProperties(editTextPreference, simpleTaskerInput);
    }

    @Override
    protected String doOnPrefChanged(TaskerInputGenerated simpleTaskerInput) {
        // Returns null for every input. Together with the empty doOnPreferenceChanged below, these
        // editors add no change handling of their own.
        return null;
    }

    @Override
    protected void doOnPreferenceChanged(Preference preference, Object value, String preferenceVariableName) {

    }
}
