package app.net;

import java.io.IOException;

/** An API call refused for lack of valid authorization. */
public class ApiException extends IOException {
    public ApiException(String message) {
        super(message);
    }

    public void rethrow() {
        throw new RuntimeException(this);
    }
}
