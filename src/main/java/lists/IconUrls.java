package lists;

import android.net.Uri;

/** The icon-pack URI of one icon (MediaSource reads the "icon-pack" scheme). */
public abstract class IconUrls {
    public static Uri getUri(String packageName, String iconName) {
        return Uri.parse("icon-pack://" + packageName + "/" + iconName);
    }
}
