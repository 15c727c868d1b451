/*
 * Tells the Retrofit client built by Client.getClient to target the current server base URL and to
 * implement ShortUrlApi; the base URL is read anew on each getBaseUrl call.
 */
package shorturl;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.retrofit.args.ClientArgs;

import kotlin.jvm.internal.Intrinsics;

public final class ShortUrlClientArgs extends ClientArgs {

    @Override
    public String getBaseUrl() {
        String serverBaseUrl = AutoRemoteHelper.getServerBaseUrl();
        Intrinsics.checkNotNullExpressionValue(serverBaseUrl, "getServerBaseUrl(...)");
        return serverBaseUrl;
    }

    @Override
    public Class getServiceClass() {
        return ShortUrlApi.class;
    }
}
