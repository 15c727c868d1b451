package functions;

/** Turns one value into another. */
public interface ValueTransformer<T, R> {
    R transform(T value);
}
