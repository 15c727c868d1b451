/*
 * Name-based resource lookups: find which package holds the Play services resources, and fetch a
 * string resource by name, returning null instead of throwing.
 */
package app.googleid;

import com.google.android.gms.common.R;

import android.content.Context;
import android.content.res.Resources;

public abstract class ResourceHelper {

    public static String getResourcePackageName(Context context) {
        try {
            // Uses the package that owns a Play services string resource; if that resource cannot
            // be found, falls back to the app's own package name.
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }

    }

    public static final String getStringByName(String name, Resources resources, String packageName) {
        int resId = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 when no string of that name exists in the package.
        if (resId == 0) {
            return null;
        } else {
            try {
                return resources.getString(resId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

}
