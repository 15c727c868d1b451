package com.fenvolia.common.tasker;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** A variable a plug-in sets, as listed to the host: "%name\nLabel\n" ("%name()" for an array). */
public class TaskerVariableClass {
    public final String name;
    public final String label;
    public final boolean multiple;

    public TaskerVariableClass(String name, String label, boolean multiple) {
        this.name = name;
        this.label = label;
        this.multiple = multiple;
    }

    /** The @TaskerVariable getters of a class. */
    public static ArrayList<TaskerVariableClass> fromClass(Class c, String prefix) {
        ArrayList<TaskerVariableClass> vars = new ArrayList<>();
        for (Method method : c.getMethods()) {
            TaskerVariable variable = method.getAnnotation(TaskerVariable.class);
            if (variable != null)
                vars.add(new TaskerVariableClass((prefix == null ? "" : prefix) + IntentTaskerPlugin.getVarName(method, variable), variable.Label(), variable.Multiple()));
        }
        return vars;
    }

    @Override
    public String toString() {
        return "%" + name + (multiple ? "()" : "") + "\n" + label + "\n";
    }
}
