package callbacks;

/** Supplies a value when asked. */
public interface ValueSupplier<T> {
    T call() throws Exception;

    /** call() with any checked exception rethrown unchecked. */
    default T get() {
        try {
            return call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
