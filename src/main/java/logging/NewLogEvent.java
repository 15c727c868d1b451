package logging;

/** Posted on EventBus after a log line is written. */
public class NewLogEvent {
}
