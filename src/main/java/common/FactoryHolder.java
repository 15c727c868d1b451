/*
 * Holds a shared CloseableFactory whose create returns null, plus a process-wide FactoryHolder in
 * a volatile field that starts as the default instance.
 */
package common;

public final class FactoryHolder {

    public static final CloseableFactory FACTORY = new NullCloseableFactory();

    private static final FactoryHolder DEFAULT = new FactoryHolder();
    private static volatile FactoryHolder instance = DEFAULT;

    protected FactoryHolder() {}

    public static FactoryHolder getInstance() {
        return instance;
    }
}
