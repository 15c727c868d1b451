package logdata;

import androidx.annotation.Keep;

/** One log line: when it was written, its category and its text. */
@Keep
public class LogEntry {
    private final String date;
    private final String category;
    private final String message;

    public LogEntry(String date, String category, String message) {
        this.date = date;
        this.category = category;
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public String getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }
}
