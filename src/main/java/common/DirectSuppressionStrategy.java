/*
 * Attaches a suppressed throwable by calling the platform's own Throwable.addSuppressed.
 */
package common;

final class DirectSuppressionStrategy extends SuppressionStrategy {
    @Override
    public final void addSuppressed(Throwable primary, Throwable suppressed) {
        primary.addSuppressed(suppressed);
    }
}
