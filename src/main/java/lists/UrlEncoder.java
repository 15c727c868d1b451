package lists;

import android.net.Uri;

/** The app-icon URI of an installed package (MediaSource reads the "app-icon:" prefix). */
public abstract class UrlEncoder {
    public static Uri getUri(String packageName) {
        return Uri.parse("app-icon:" + packageName);
    }
}
