/*
 * Exposes the process-wide ExecutorFactory. It is held in a volatile field that starts as the
 * default pool-building factory.
 */
package common;

public abstract class ExecutorProvider {
    private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();
    private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

    public static ExecutorFactory getFactory() {
        return factory;
    }
}
