/*
 * Minimal contract for a resource that can be released once and queried afterwards.
 */
package rx.disposables;

public interface Disposable {

    void dispose();

    boolean isDisposed();

}
