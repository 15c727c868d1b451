// Stand-in for Dropbox's legacy client2 session (not served): only the access types.
package com.dropbox.client2.session;

public interface Session {
    enum AccessType { DROPBOX, APP_FOLDER }
}
