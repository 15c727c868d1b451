package providers;

/** Gives a value when called; what it throws reaches the caller. */
public interface ValueProvider {
    Object call() throws Exception;
}
