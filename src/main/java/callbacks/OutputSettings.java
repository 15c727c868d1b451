package callbacks;

/** How long a caller waits for a result posted from elsewhere. */
public class OutputSettings {
    private final long timeoutMillis;

    public OutputSettings(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
