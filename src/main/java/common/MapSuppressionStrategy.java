/*
 * Records suppressed throwables in a side map keyed weakly by the primary, rather than on the
 * throwable itself.
 */
package common;

final class MapSuppressionStrategy extends SuppressionStrategy {
    private final ThrowableSuppressionMap suppressedMap = new ThrowableSuppressionMap();

    @Override
    public final void addSuppressed(Throwable primary, Throwable suppressed) {
        // The self check runs first, so two nulls raise IllegalArgumentException. A null primary
        // with a non-null suppressed throwable fails later, when the map key is built.
        if (suppressed == primary) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        suppressedMap.getOrCreateList(primary, true).add(suppressed);
    }
}
