/*
 * Shows a generated options field as a ListPreference whose choices are loaded off the main
 * thread. The preference is returned at once, disabled. A background thread builds the options
 * with getOptions, then posts back to the main thread to fill the entries and enable the list. The
 * value is read and written as the selected string.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import helpers.ListHelper;

import android.preference.ListPreference;

import com.fenvolia.common.MainThreadPoster;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public class TaskerFieldEditorGeneratedOptions extends TaskerFieldEditorGeneratedOptionsBase<ListPreference> {


    public TaskerFieldEditorGeneratedOptions(ActivityConfigDynamic activityConfigDynamic, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput, Object object) {
        super(activityConfigDynamic, dynamicTaskerInput, object);
    }

    @Override
    protected String getPreferenceValueSpecific() {
        return preference.getValue();
    }

    @Override
    protected void setPreferenceValue(String options) {
        preference.setValue(options);
    }

    @Override
    protected ListPreference getPreferenceSpecific(TaskerInputGenerated taskerInput, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput) {
        final ListPreference listPreference = new ListPreference(context);
        // Stays disabled until the options arrive, so the user cannot open an empty list.
        listPreference.setEnabled(false);
        new Thread(){
            @Override
            public void run() {
                // getOptions runs on the worker thread. Only the posted runnable touches the
                // preference, because Android preferences are updated on the main thread.
                Options options = getOptions(taskerInput, dynamicTaskerInput);
                new MainThreadPoster().post(new Runnable() {
                    @Override
                    public void run() {
                        listPreference.setEnabled(true);
                        // The first mapper gives each option's value and the second gives its key,
                        // in the order setListPreferenceValues takes them.
                        PreferenceActivitySingle.setListPreferenceValues(listPreference, options, new ListHelper.Func<Option, String>() {
                            @Override
                            public String run(Option option) {
                                return option.value;
                            }
                        }, new ListHelper.Func<Option, String>() {
                            @Override
                            public String run(Option option) {
                                return option.key;
                            }
                        });
                    }
                });
            }
        }.start();
        return listPreference;
    }

}
