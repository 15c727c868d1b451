package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/** Helpers for Tasker-style message texts. */
public class Util {
    public static MessageAndCommand getMessageAndCommand(String text) {
        return new MessageAndCommand(text);
    }

    /** Sets Tasker global variables (names without %) through a Tasker task of Variable Set (547) actions. */
    public static void updateGlobalVars(Context context, Map<String, String> vars) {
        Intent task = new Intent("net.dinglisch.android.tasker.ACTION_TASK").putExtra("version_number", "1.1")
                .putExtra("task_name", "AutoRemote" + System.currentTimeMillis()).putExtra("task_priority", 5);
        int index = 1;
        for (Map.Entry<String, String> var : vars.entrySet()) {
            Bundle action = new Bundle();
            action.putInt("action", 547);
            action.putString("arg:1", "%" + var.getKey());
            action.putString("arg:2", var.getValue());
            task.putExtra("action" + index++, action);
        }
        if (index > 1) context.sendBroadcast(task);
    }
}
