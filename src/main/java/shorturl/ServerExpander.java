package shorturl;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.retrofit.Client;
import com.fenvolia.servershared.shorturl.LongenUrlRequest;
import com.fenvolia.servershared.shorturl.LongenUrlResponse;

import e7.p_2;

public final class ServerExpander extends UrlExpander {
    private final ShortUrlType type = ShortUrlType.AutoRemote;

    public ServerExpander() {
        super(null);
    }

    /**
     * Reduces the URL to the LongenUrlRequest argument: the s0 result, with its first character
     * removed when the H check against "/" passes.
     */
    private final String stripBaseUrl(String url) {

        String baseUrl = AutoRemoteHelper.getServerBaseUrl();
        p_2.e(baseUrl, "getServerBaseUrl(...)");
        String urlOnly = kotlin.text.p_2.s0(url, baseUrl);
        if (!kotlin.text.p_2.H(urlOnly, "/", false, 2, null)) {
            return urlOnly;
        }
        String substring = urlOnly.substring(1);
        p_2.e(substring, "substring(...)");
        return substring;
    }

    @Override
    public String expandUrl(String shortUrl, d7.l_2 transformer, d7.a_2 progressReportHandler) {
        p_2.f(shortUrl, "shortUrl");
        Object client = Client.getClient(new ShortUrlClientArgs());
        p_2.e(client, "getClient(...)");
        // A null longUrl counts as an unknown short URL. UrlExpander.expand turns the exception
        // into a failure payload.
        String longUrl = ((LongenUrlResponse) ((ShortUrlApi) client).longenUrl(new LongenUrlRequest(stripBaseUrl(shortUrl))).b()).getLongUrl();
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
