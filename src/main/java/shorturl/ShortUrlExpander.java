package shorturl;

import R6.h_2;

import app.rx.RxUtils;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.PreferenceDelegate;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import e7.H_2;
import e7.u_2;

import kotlin.text.p_2;

/**
 * Entry point for shortening and expanding URLs. Expansion picks expanders from the form of the
 * URL and tries them in order on a background task.
 */
public abstract class ShortUrlExpander {
    public static final int maxRetries = 8;
    private final PreferenceDelegate savedLongUrls = new PreferenceDelegate(UrlCache.class, new UrlCache(), false, null, "savedLongUrls", 12, null);
    static final k7.i_2[] delegatedProperties = {H_2.e(new u_2(ShortUrlExpander.class, "savedLongUrls", "getSavedLongUrls()Lcom/fenvolia/autoremote/firebase/dynamiclinks/ShortenedUrls;", 0))};
    private final R6.g_2 lazyDynamicLinks = h_2.a(() -> createDynamicLinks());
    public static final Factory Companion = new Factory(null);

    public static final class Factory {

        public Factory(e7.h_2 marker) {
            this();
        }

        public final ShortUrlExpander create() {
            return new ServerShortener();
        }

        private Factory() {
        }
    }

    public ShortUrlExpander(e7.h_2 marker) {
        this();
    }

    private ShortUrlExpander() {
    }

    public abstract x6.o_2 shortenUrl(String longUrl);

    private static final W4.a_2 createDynamicLinks() {
        return W4.a_2.b();
    }

    /**
     * Each call builds a new ServerShortener, which reads the server base URL when it is
     * constructed.
     */
    public static final ShortUrlExpander getInstance() {
        return Companion.create();
    }

    /**
     * The tests run top to bottom, and the first one that passes fixes the type. A URL that passes
     * none is treated as AutoRemote. The server base URL is fetched only when none of the three
     * fixed hosts matches.
     */
    private final Object resolveShortUrlType(String url, d7.l_2 transformer) {
        ShortUrlType type;

        if (p_2.N(url, "https://goo.gl/", false, 2, null)) {
            type = ShortUrlType.Googl;
        } else if (p_2.N(url, "https://links.example/", false, 2, null)) {
            type = ShortUrlType.Firebase;
        } else if (p_2.N(url, "https://shortener.example/", false, 2, null) ||
                p_2.N(url, "http://shortener.example/", false, 2, null)) {
            type = ShortUrlType.AutoRemote;
        } else {
            String baseUrl = AutoRemoteHelper.getServerBaseUrl();
            e7.p_2.e(baseUrl, "getServerBaseUrl(...)");
            if (p_2.N(url, baseUrl, false, 2, null)) {
                type = ShortUrlType.AutoRemote;
            } else if (p_2.N(url, "https://shortener.example/", false, 2, null) ||
                    p_2.N(url, "http://shortener.example/", false, 2, null)) {
                type = ShortUrlType.None;
            } else {
                type = ShortUrlType.AutoRemote;
            }
        }
        return transformer.e(type);
    }

    /**
     * Stops at the first expander whose payload succeeds. If all of them fail, their own error
     * messages are dropped and one generic failure payload is returned.
     */
    private static final ActionFireResultPayload expandUrl(String shortUrl, ShortUrlExpander expander, d7.l_2 transformer, d7.a_2 progressReportHandler) {
        AutoRemoteHelper.logNewDevice(CommonAndroidUtils.getAppContext(), "Requesting expanded URL with " + shortUrl);

        UrlExpander[] expanders = (UrlExpander[]) expander.resolveShortUrlType(shortUrl, type -> expandersFor((ShortUrlType) type));
        for (UrlExpander urlExpander : expanders) {
            ActionFireResultPayload payload = urlExpander.expand(shortUrl, transformer, progressReportHandler);
            if (payload.success) {
                return payload;
            }

        }
        return new ActionFireResultPayload<>(Boolean.FALSE, "No way to expand URL", "No way to expand URL", null);
    }

    /**
     * A null type falls back to the factory list, FirebaseExpander then GooglExpander. Each known
     * type gets exactly one expander.
     */
    private static final UrlExpander[] expandersFor(ShortUrlType nextType) {
        if (nextType == null) {
            return UrlExpander.factory.create();
        }
        switch (nextType) {
            case Firebase:
                return new UrlExpander[]{new FirebaseExpander()};
            case Googl:
                return new UrlExpander[]{new GooglExpander()};
            case AutoRemote:
                return new UrlExpander[]{new ServerExpander()};
            case None:
                return new UrlExpander[]{new NoneExpander()};
            default:
                // Reached only if ShortUrlType gains a value not listed above.
                throw new R6.k_2();
        }
    }

    /**
     * shortUrl is checked for null here, on the calling thread, before expansion moves to the
     * background.
     */
    public final x6.o_2 expandUrlAsync(String shortUrl, d7.l_2 transformer, d7.a_2 progressReportHandler) {
        e7.p_2.f(shortUrl, "shortUrl");
        ShortUrlExpander expander = this;
        return RxUtils.runInBackground(() -> expandUrl(shortUrl, expander, transformer, progressReportHandler));
    }
}
