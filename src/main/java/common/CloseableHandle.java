/*
 * Closeable handle type that adds no members beyond Closeable itself.
 */
package common;

import java.io.Closeable;

public interface CloseableHandle extends Closeable {}
