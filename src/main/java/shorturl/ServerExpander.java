/*
 * Expands a short URL by sending its id to the app's own server through the Retrofit
 * ShortUrlApi.longenUrl call and waiting for the reply. stripBaseUrl turns the full URL into the
 * id that LongenUrlRequest carries. A reply without a long URL becomes a RuntimeException, which
 * UrlExpander.expand reports as a failure.
 */
package shorturl;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.retrofit.Client;
import com.fenvolia.servershared.shorturl.LongenUrlRequest;
import com.fenvolia.servershared.shorturl.LongenUrlResponse;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class ServerExpander extends UrlExpander {
    private final ShortUrlType type = ShortUrlType.AutoRemote;

    public ServerExpander() {
        super(null);
    }

    /**
     * Reduces the URL to the LongenUrlRequest argument: the URL without the server base, with its
     * first character removed when it starts with "/".
     */
    private final String stripBaseUrl(String url) {

        String baseUrl = AutoRemoteHelper.getServerBaseUrl();
        Intrinsics.checkNotNullExpressionValue(baseUrl, "getServerBaseUrl(...)");
        String urlOnly = StringsKt.removePrefix(url, baseUrl);
        // Example with base B: "B/abc" loses B to give "/abc", then the slash to give "abc"; "xyz"
        // has neither and stays "xyz".
        if (!StringsKt.startsWith(urlOnly, "/", false)) {
            return urlOnly;
        }
        String substring = urlOnly.substring(1);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    @Override
    public String expandUrl(String shortUrl, Function1 transformer, Function0 progressReportHandler) {
        Intrinsics.checkNotNullParameter(shortUrl, "shortUrl");
        // ShortUrlClientArgs supplies the server base URL and ShortUrlApi as the service class,
        // which is why the client can be cast to ShortUrlApi.
        Object client = Client.getClient(new ShortUrlClientArgs());
        Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
        String longUrl = ((LongenUrlResponse) ((ShortUrlApi) client).longenUrl(new LongenUrlRequest(stripBaseUrl(shortUrl))).blockingGet()).getLongUrl();
        if (longUrl != null) {
            return longUrl;
        }
        throw new RuntimeException("Short Url " + shortUrl + " doesn't exist");
    }

    @Override
    public ShortUrlType getType() {
        return type;
    }
}
