/*
 * Reads the string resource "google_app_id" from the given package, using the package
 * ResourceHelper resolves when packageName is null or empty; yields null when no such resource
 * exists.
 */
package app.googleid;

import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.text.TextUtils;

public abstract class GoogleAppId {

    public static String getGoogleAppId(Context context, String firebaseDbUrl, String packageName) {
        Preconditions.checkNotNull(context);
        if(TextUtils.isEmpty(packageName))
            packageName = ResourceHelper.getResourcePackageName(context);
        return ResourceHelper.getStringByName("google_app_id", context.getResources(), packageName);
    }

}
