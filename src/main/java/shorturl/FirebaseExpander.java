package shorturl;

import android.net.Uri;

import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.CommonAndroidUtils;

import e7.p_2;

public final class FirebaseExpander extends UrlExpander {
    private final ShortUrlType type = ShortUrlType.Firebase;

    public FirebaseExpander() {
        super(null);
    }

    @Override
    public String expandUrl(String shortUrl, d7.l_2 transformer, d7.a_2 progressReportHandler) {
        p_2.f(shortUrl, "shortUrl");
        z4.j_2 dynamicLink = W4.a_2.b().a(Uri.parse(shortUrl));
        p_2.e(dynamicLink, "getDynamicLink(...)");

        String string = ((W4.b_2) CommonAndroidUtils.toObservable(dynamicLink).b()).a().toString();
        p_2.e(string, "toString(...)");
        return string;
    }

    @Override
    public ShortUrlType getType() {
        return type;
    }
}
