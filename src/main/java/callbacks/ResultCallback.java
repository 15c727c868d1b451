package callbacks;

/** Receives the result of some work. */
public interface ResultCallback<T> {
    void run(T result);
}
