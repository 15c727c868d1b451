/*
 * Groups log entries into LogGroup buckets by category, with one group per category kept in the
 * order the categories first appear.
 */
package com.fenvolia.log;

import logdata.LogEntry;
import logdata.LogGroup;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LogGroups extends ArrayList<LogGroup> {
    private static final long serialVersionUID = -8020418441803946029L;

    public LogGroups() {
    }

    /**
     * Searches the groups linearly by category: the first match takes the entry, otherwise a new
     * group is built from the entry and appended. A group's category must not be null, since
     * equals is called on it.
     */
    public  LogGroup addLog(LogEntry log) {
        for (LogGroup logGroup : this)
            if (logGroup.getCategory().equals(log.getCategory())) {
                logGroup.addLog(log);
                return logGroup;
            }
        LogGroup logGroup = new LogGroup(log);
        add(logGroup);
        return logGroup;
    }

    public void addLogs(LogEntry... log) {
        for (LogEntry logEntry : log)
            addLog(logEntry);
    }

    public Logs getByLogCategory(String logCategory) {
        for (LogGroup logGroup : this) {
            // Returns the matching group's own Logs; an unknown category gives a fresh, empty
            // Logs. logCategory must not be null.
            if (logCategory.equals(logGroup.getCategory())) {
                return logGroup.getLogs();
            }
        }
        return new Logs();
    }

    public LogGroups(Logs logs) {
        for (LogEntry log : logs) {
            addLog(log);
        }
    }
}
