package callbacks;

/** Supplies a value when asked. */
public interface ValueSupplier<T> {
    T call() throws Exception;
}
