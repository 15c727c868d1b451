package common;

/**
 * Ignores tag and flags and always returns null instead of a handle.
 */
final class NullCloseableFactory implements CloseableFactory {
    @Override
    public final CloseableHandle create(String tag, int flags) {
        return null;
    }
}
