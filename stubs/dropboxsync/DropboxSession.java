// Stand-in for the app's session over Dropbox's legacy client2 (not served).
package dropboxsync;

import android.content.Context;

import callbacks.ResultCallback;

public class DropboxSession {
    final Context context;
    final ResultCallback<String> log;
    final ResultCallback<Throwable> onError;

    public DropboxSession(Context context, ResultCallback<String> log, ResultCallback<Throwable> onError) {
        this.context = context;
        this.log = log;
        this.onError = onError;
    }
}
