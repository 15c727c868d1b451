package shorturl;

import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** For a URL that is not short: it is its own long URL. */
public final class NoneExpander extends UrlExpander {
    public NoneExpander() {
        super(null);
    }

    @Override
    public String expandUrl(String shortUrl, Function1 transformer, Function0 progressReportHandler) {
        return shortUrl;
    }

    @Override
    public ShortUrlType getType() {
        return ShortUrlType.None;
    }
}
