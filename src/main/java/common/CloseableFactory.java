/*
 * Contract that produces a closeable handle from a string tag and integer flags.
 */
package common;

public interface CloseableFactory {
    CloseableHandle create(String tag, int flags);
}
