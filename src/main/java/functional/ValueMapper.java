package functional;

/** Maps one value to another. */
public interface ValueMapper<T, R> {
    R call(T input) throws Exception;
}
