package exceptions;

/** The user cancelled a dialog or picker. */
public class CancelledException extends RuntimeException {
    public CancelledException() {
        super("Cancelled");
    }
}
