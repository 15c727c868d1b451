// Stand-in for Dropbox's legacy client2 library (not served): its exception type.
package com.dropbox.client2.exception;

public class DropboxException extends errors.ResolveException {
    public DropboxException(String message) {
        super(message);
    }
}
