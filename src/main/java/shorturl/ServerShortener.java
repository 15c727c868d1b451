/*
 * Shortens a long URL through the server's ShortUrlApi.shortenUrl call and turns the returned id
 * into a full short URL under the server base. shortenUrl hands the blocking request to
 * RxUtils.runInBackground, shortenRemotely performs it, and toFullUrl adds the base that the
 * constructor read.
 */
package shorturl;

import app.rx.RxUtils;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.retrofit.Client;
import com.fenvolia.servershared.shorturl.ShortenUrlRequest;
import com.fenvolia.servershared.shorturl.ShortenUrlResponse;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Single;
import kotlin.text.StringsKt;

public final class ServerShortener extends ShortUrlExpander {
    private final String baseShortUrl;

    public ServerShortener() {
        super(null);
        // Read once per instance, so a later change to the server base URL is not seen by this
        // shortener.
        this.baseShortUrl = AutoRemoteHelper.getServerBaseUrl();
    }

    /**
     * Unless the URL starts with the base, the id is appended to baseShortUrl. A "/" is put in
     * front of the id when it does not start with "/".
     */
    private final String toFullUrl(String url) {
        String baseUrl = this.baseShortUrl;
        Intrinsics.checkNotNullExpressionValue(baseUrl, "baseShortUrl");
        // Example with base B: "abc" and "/abc" both become "B/abc", while "B/abc" is returned
        // unchanged.
        if (!StringsKt.startsWith(url, baseUrl, false)) {

            String idPath = url;
            if (!StringsKt.startsWith(url, "/", false)) {
                idPath = "/" + url;
            }
            url = this.baseShortUrl + idPath;
        }
        return url;
    }

    /**
     * Static, with the instance passed in, so the lambda in shortenUrl can call it.
     */
    private static final String shortenRemotely(String longUrl, ServerShortener serverShortener) {
        Object client = Client.getClient(new ShortUrlClientArgs());
        Intrinsics.checkNotNullExpressionValue(client, "getClient(...)");
        return serverShortener.toFullUrl(((ShortenUrlResponse) ((ShortUrlApi) client).shortenUrl(new ShortenUrlRequest(longUrl)).blockingGet()).getShortUrlId());
    }

    @Override
    public Single shortenUrl(String longUrl) {
        Intrinsics.checkNotNullParameter(longUrl, "longUrl");
        ServerShortener serverShortener = this;
        return RxUtils.runInBackground(() -> shortenRemotely(longUrl, serverShortener));
    }
}
