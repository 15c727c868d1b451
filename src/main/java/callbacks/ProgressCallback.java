package callbacks;

/** Called with two values as work goes on, e.g. bytes done and total. */
public interface ProgressCallback<A, B> {
    void run(A first, B second);

    default void onProgress(long done, long total) {
        ((ProgressCallback) this).run(done, total);
    }
}
