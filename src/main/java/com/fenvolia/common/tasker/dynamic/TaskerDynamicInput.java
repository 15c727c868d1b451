package com.fenvolia.common.tasker.dynamic;

import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerInputGenerated;

/** One input of a dynamic config screen: its settings key, value type and description. */
public class TaskerDynamicInput {
    private final String key;
    private final Class type;
    private final TaskerInput taskerInput;

    public TaskerDynamicInput(String key, Class type, TaskerInput taskerInput) {
        this.key = key;
        this.type = type;
        this.taskerInput = taskerInput;
    }

    public String getKey() {
        return key;
    }

    public Class getType() {
        return type;
    }

    public TaskerInput getTaskerInput() {
        return taskerInput;
    }

    public static boolean isNotNull(String[] values) {
        return values != null && values.length > 0;
    }

    public static boolean isNotNull(String value) {
        return value != null && !value.isEmpty();
    }

    /** An input described at run time by a TaskerInputGenerated. */
    public static class TaskerDynamicGeneratedInput extends TaskerDynamicInput {
        public TaskerDynamicGeneratedInput(String key, Class type, TaskerInputGenerated taskerInput) {
            super(key, type, taskerInput);
        }

        @Override
        public TaskerInputGenerated getTaskerInput() {
            return (TaskerInputGenerated) super.getTaskerInput();
        }
    }
}
