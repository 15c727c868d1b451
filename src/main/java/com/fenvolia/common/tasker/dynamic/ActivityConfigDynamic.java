package com.fenvolia.common.tasker.dynamic;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditorBase;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerInputGenerated;

/** A plug-in EDIT screen whose fields are built at run time, one editor per input; the editors store the values under the inputs' keys. */
public abstract class ActivityConfigDynamic<T extends IntentTaskerPlugin> extends PreferenceActivitySingle<T> {
    public void addEditTextProperties(EditTextPreference preference, TaskerInputGenerated input) {
        preference.getEditText().setHint(input.getHint());
    }

    /** Shows the editor's field, unless its input is hidden. */
    protected void addEditor(TaskerFieldEditorBase editor) {
        Preference preference = editor.getPreference();
        if (preference != null) getPreferenceScreen().addPreference(preference);
    }
}
