package errors;

/** A file reference could not be turned into a link the target can read. */
public class ResolveException extends Exception {
    public ResolveException(String message) {
        super(message);
    }
}
