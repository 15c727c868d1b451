package shorturl;

import app.rx.RxUtils;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.retrofit.Client;
import com.fenvolia.servershared.shorturl.ShortenUrlRequest;
import com.fenvolia.servershared.shorturl.ShortenUrlResponse;

import e7.p_2;

public final class ServerShortener extends ShortUrlExpander {
    /**
     * Captured once in the constructor, so this instance keeps the base URL it started with.
     */
    private final String baseShortUrl;

    public ServerShortener() {
        super(null);
        this.baseShortUrl = AutoRemoteHelper.getServerBaseUrl();
    }

    /**
     * Unless the H check against the base passes, the id is appended to baseShortUrl. A "/" is put
     * in front of the id when the H check against "/" fails.
     */
    private final String toFullUrl(String url) {
        String baseShortUrl2 = this.baseShortUrl;
        p_2.e(baseShortUrl2, "baseShortUrl");
        if (!kotlin.text.p_2.H(url, baseShortUrl2, false, 2, null)) {

            String url2 = url;
            if (!kotlin.text.p_2.H(url, "/", false, 2, null)) {
                url2 = "/" + url;
            }
            url = this.baseShortUrl + url2;
        }
        return url;
    }

    /**
     * Runs inside the background task started by shortenUrl. A failure in the remote call
     * propagates out of that task.
     */
    private static final String shortenRemotely(String longUrl, ServerShortener serverShortener) {
        Object client = Client.getClient(new ShortUrlClientArgs());
        p_2.e(client, "getClient(...)");
        return serverShortener.toFullUrl(((ShortenUrlResponse) ((ShortUrlApi) client).shortenUrl(new ShortenUrlRequest(longUrl)).b()).getShortUrlId());
    }

    @Override
    public x6.o_2 shortenUrl(String longUrl) {
        p_2.f(longUrl, "longUrl");
        ServerShortener serverShortener = this;
        return RxUtils.runInBackground(() -> shortenRemotely(longUrl, serverShortener));
    }
}
