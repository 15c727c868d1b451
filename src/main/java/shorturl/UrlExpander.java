package shorturl;

import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import e7.h_2;
import e7.p_2;

import org.json.JSONException;

/**
 * One strategy per ShortUrlType. expand reports exceptions from expandUrl in the returned payload
 * instead of throwing them.
 */
public abstract class UrlExpander {
    public static final Factory factory = new Factory(null);

    public static final class Factory {

        private Factory() {
        }

        public Factory(h_2 marker) {
            this();
        }

        /**
         * Order matters: Firebase is tried before Googl.
         */
        public final UrlExpander[] create() {
            return new UrlExpander[]{new FirebaseExpander(), new GooglExpander()};
        }
    }

    public UrlExpander(h_2 marker) {
        this();
    }

    private UrlExpander() {
    }

    public abstract String expandUrl(String shortUrl, d7.l_2 transformer, d7.a_2 progressReportHandler) throws JSONException;


    public abstract ShortUrlType getType();

    public final ActionFireResultPayload expand(String shortUrl, d7.l_2 transformer, d7.a_2 progressReportHandler) {
        p_2.f(shortUrl, "shortUrl");
        if (transformer != null) {
            transformer.e("Expanding URL...");
        }
        try {

            String shortUrl2 = shortUrl;
            // The type's prefix is added when the H check fails, so expandUrl always receives the
            // full URL.
            if (!kotlin.text.p_2.H(shortUrl, getType().getPrefix(), false, 2, null)) {
                shortUrl2 = getType().getPrefix() + shortUrl;
            }
            return new ActionFireResultPayload<>(Boolean.TRUE, expandUrl(shortUrl2, transformer, progressReportHandler));
        } catch (Exception e) {
            return new ActionFireResultPayload<>(Boolean.FALSE, (String) null, e.getMessage());
        } finally {
            if (progressReportHandler != null) {
                progressReportHandler.a();
            }
        }
    }
}
