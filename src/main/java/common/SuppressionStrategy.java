/*
 * Abstract hook for attaching a suppressed throwable to a primary one.
 */
package common;

abstract class SuppressionStrategy {
    private static final Throwable[] EMPTY_THROWABLES = new Throwable[0];

    public abstract void addSuppressed(Throwable primary, Throwable suppressed);
}
