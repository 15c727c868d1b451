/*
 * Entry point for shortening and expanding: getInstance returns the server-backed ServerShortener,
 * and expandUrlAsync runs the expansion pipeline shared by every subclass. The pipeline picks a
 * ShortUrlType from the URL's prefix, maps it to one or more UrlExpander strategies and tries them
 * in order. It returns the first successful payload, or a failure payload when none succeeds.
 * Messages reach the caller through transformer and completion steps through
 * progressReportHandler, both passed unchanged to every strategy.
 */
package shorturl;

import kotlin.LazyKt;

import app.rx.RxUtils;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.PreferenceDelegate;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.text.StringsKt;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import io.reactivex.rxjava3.core.Single;
import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public abstract class ShortUrlExpander {
    public static final int maxRetries = 8;
    private final PreferenceDelegate savedLongUrls = new PreferenceDelegate(UrlCache.class, new UrlCache(), false, null, "savedLongUrls", 12, null);
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ShortUrlExpander.class, "savedLongUrls", "getSavedLongUrls()Lcom/fenvolia/autoremote/firebase/dynamiclinks/ShortenedUrls;", 0))};
    private final Lazy lazyDynamicLinks = LazyKt.lazy(() -> createDynamicLinks());
    public static final Factory Companion = new Factory(null);

    public static final class Factory {

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Always a ServerShortener, so every instance from getInstance shortens through the
         * server.
         */
        public final ShortUrlExpander create() {
            return new ServerShortener();
        }

        private Factory() {
        }
    }

    public ShortUrlExpander(DefaultConstructorMarker marker) {
        this();
    }

    private ShortUrlExpander() {
    }

    public abstract Single shortenUrl(String longUrl);

    private static final FirebaseDynamicLinks createDynamicLinks() {
        return FirebaseDynamicLinks.getInstance();
    }

    public static final ShortUrlExpander getInstance() {
        return Companion.create();
    }

    private final Object resolveShortUrlType(String url, Function1 transformer) {
        ShortUrlType type;

        if (StringsKt.startsWith(url, "https://goo.gl/", false)) {
            type = ShortUrlType.Googl;
        } else if (StringsKt.startsWith(url, "https://links.example/", false)) {
            type = ShortUrlType.Firebase;
        } else if (StringsKt.startsWith(url, "https://shortener.example/", false) ||
                StringsKt.startsWith(url, "http://shortener.example/", false)) {
            type = ShortUrlType.AutoRemote;
        } else {
            // getServerBaseUrl is read only when none of the fixed prefixes match.
            String baseUrl = AutoRemoteHelper.getServerBaseUrl();
            Intrinsics.checkNotNullExpressionValue(baseUrl, "getServerBaseUrl(...)");
            if (StringsKt.startsWith(url, baseUrl, false)) {
                type = ShortUrlType.AutoRemote;
            } else if (StringsKt.startsWith(url, "https://shortener.example/", false) ||
                    StringsKt.startsWith(url, "http://shortener.example/", false)) {
                type = ShortUrlType.None;
            } else {
                type = ShortUrlType.AutoRemote;
            }
        }
        return transformer.invoke(type);
    }

    private static final ActionFireResultPayload expandUrl(String shortUrl, ShortUrlExpander expander, Function1 transformer, Function0 progressReportHandler) {
        AutoRemoteHelper.logNewDevice(CommonAndroidUtils.getAppContext(), "Requesting expanded URL with " + shortUrl);

        // The order of the array is the order of attempts.
        UrlExpander[] expanders = (UrlExpander[]) expander.resolveShortUrlType(shortUrl, type -> expandersFor((ShortUrlType) type));
        for (UrlExpander urlExpander : expanders) {
            // expand catches Exceptions and returns them as unsuccessful payloads, so one failing
            // strategy only moves the loop on.
            ActionFireResultPayload payload = urlExpander.expand(shortUrl, transformer, progressReportHandler);
            if (payload.success) {
                return payload;
            }

        }
        // Reached when every strategy failed; the per-strategy error messages are not carried into
        // this payload.
        return new ActionFireResultPayload<>(Boolean.FALSE, "No way to expand URL", "No way to expand URL", null);
    }

    private static final UrlExpander[] expandersFor(ShortUrlType nextType) {
        // A null type yields UrlExpander.factory.create(): Firebase first, then goo.gl.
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
            // Reached only by a ShortUrlType value not listed above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns the Single from RxUtils.runInBackground; the type lookup and every network call
     * happen inside that lambda, not in this method.
     */
    public final Single expandUrlAsync(String shortUrl, Function1 transformer, Function0 progressReportHandler) {
        Intrinsics.checkNotNullParameter(shortUrl, "shortUrl");
        ShortUrlExpander expander = this;
        return RxUtils.runInBackground(() -> expandUrl(shortUrl, expander, transformer, progressReportHandler));
    }
}
