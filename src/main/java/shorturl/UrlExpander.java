/*
 * Base for one expansion strategy per ShortUrlType: subclasses supply getType and expandUrl. The
 * final expand wraps expandUrl with a status message, prefix completion, exception capture and a
 * closing progress callback. Factory.create gives the fallback order used when no type is known.
 */
package shorturl;

import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public abstract class UrlExpander {
    public static final Factory factory = new Factory(null);

    public static final class Factory {

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Firebase is tried before goo.gl when ShortUrlExpander walks this array.
         */
        public final UrlExpander[] create() {
            return new UrlExpander[]{new FirebaseExpander(), new GooglExpander()};
        }
    }

    public UrlExpander(DefaultConstructorMarker marker) {
        this();
    }

    private UrlExpander() {
    }

    public abstract String expandUrl(String shortUrl, Function1 transformer, Function0 progressReportHandler) throws JSONException;


    public abstract ShortUrlType getType();

    public final ActionFireResultPayload expand(String shortUrl, Function1 transformer, Function0 progressReportHandler) {
        Intrinsics.checkNotNullParameter(shortUrl, "shortUrl");
        if (transformer != null) {
            transformer.invoke("Expanding URL...");
        }
        try {

            String fullUrl = shortUrl;
            // The type's prefix is added when the URL does not start with it, so expandUrl always
            // receives the full URL.
            if (!StringsKt.startsWith(shortUrl, getType().getPrefix(), false)) {
                // Example with prefix P: "abc" becomes "Pabc", and "Pabc" passes unchanged.
                fullUrl = getType().getPrefix() + shortUrl;
            }
            return new ActionFireResultPayload<>(Boolean.TRUE, expandUrl(fullUrl, transformer, progressReportHandler));
        } catch (Exception e) {
            return new ActionFireResultPayload<>(Boolean.FALSE, (String) null, e.getMessage());
        } finally {
            // Runs on success and on failure, once per expand call.
            if (progressReportHandler != null) {
                progressReportHandler.invoke();
            }
        }
    }
}
