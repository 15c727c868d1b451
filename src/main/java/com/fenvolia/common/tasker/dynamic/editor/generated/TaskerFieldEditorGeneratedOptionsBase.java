/*
 * Supplies the option list for generated fields that declare options. Each raw entry from the
 * input's Options() array becomes an Option by splitting on a colon. The results are collected
 * into an Options list that subclasses display. isRightType narrows the string editor to inputs
 * that carry either static or dynamic options.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import functional.ValueMapper;

import android.preference.Preference;

import androidx.annotation.Keep;

import com.fenvolia.common.UtilList;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

import java.util.ArrayList;

public abstract class TaskerFieldEditorGeneratedOptionsBase<TPreference extends Preference> extends TaskerFieldEditorGeneratedString<TPreference> {
    public TaskerFieldEditorGeneratedOptionsBase(ActivityConfigDynamic activityConfigDynamic, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput, Object object) {
        super(activityConfigDynamic, dynamicTaskerInput, object);
    }

    protected Options getOptions(TaskerInput generatedInput, TaskerDynamicInput.TaskerDynamicGeneratedInput dynamicTaskerInput) {
        String[] options = generatedInput.Options();
        Options listForSpinner = new Options();
        // A null result from UtilList.transform is skipped, so the caller gets an empty Options
        // list.
        ArrayList<Option> optionsL = UtilList.transform(context, options, new ValueMapper<String, Option>() {

            @Override
            public Option call(String s) throws Exception {
                return new Option(s);
            }
        });
        if (optionsL != null)
            listForSpinner.addAll(optionsL);
        return listForSpinner;
    }

    @Override
    public boolean isRightType(TaskerDynamicInput.TaskerDynamicGeneratedInput taskerDynamicInput) {
        // Both checks must pass: the base type test, and at least one of Options() or
        // OptionsDynamic() being non-null by TaskerDynamicInput.isNotNull.
        return super.isRightType(taskerDynamicInput) && (TaskerDynamicInput.isNotNull(taskerDynamicInput.getTaskerInput().Options()) || TaskerDynamicInput.isNotNull(taskerDynamicInput.getTaskerInput().OptionsDynamic()));
    }

    protected static class Option {
        public String key;
        public String value;

        public Option(String stringAndValue) {
            // Each entry needs a colon with text after it. "size:Large" gives key "size" and value
            // "Large". In "a:b:c" the value is "b", while "a:" and "a" leave no second element to
            // read.
            String[] split = stringAndValue.split(":");
            key = split[0];
            value = split[1];
        }
    }

    @Keep
    protected static class Options extends ArrayList<Option> {
    }
}
