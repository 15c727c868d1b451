package logdata;

import androidx.annotation.Keep;

import com.fenvolia.log.Logs;

/** The logs of one category. */
@Keep
public class LogGroup {
    private final String category;
    private final Logs logs = new Logs();

    public LogGroup(LogEntry log) {
        category = log.getCategory();
        logs.add(log);
    }

    public String getCategory() {
        return category;
    }

    public Logs getLogs() {
        return logs;
    }

    public void addLog(LogEntry log) {
        logs.add(log);
    }
}
