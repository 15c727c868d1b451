/*
 * Holds a list of log entries that can be regrouped by category through LogGroups.addLog, keeping
 * categories in first-appearance order.
 */
package com.fenvolia.log;

import logdata.LogEntry;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Logs extends ArrayList<LogEntry> {
    private static final long serialVersionUID = 6476065849420620924L;

    public LogGroups groupByCategory() {
        LogGroups groups = new LogGroups();
        for (LogEntry logEntry : this) {
            groups.addLog(logEntry);
        }
        return groups;
    }
}
