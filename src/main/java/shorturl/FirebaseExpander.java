/*
 * Resolves a Firebase Dynamic Link to its target URL by asking FirebaseDynamicLinks for the link
 * data and blocking the calling thread until it arrives. It is one UrlExpander strategy:
 * UrlExpander.expand completes the prefix, calls expandUrl here and turns any exception into a
 * failure payload.
 */
package shorturl;

import android.net.Uri;

import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.CommonAndroidUtils;

import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FirebaseExpander extends UrlExpander {
    private final ShortUrlType type = ShortUrlType.Firebase;

    public FirebaseExpander() {
        super(null);
    }

    @Override
    public String expandUrl(String shortUrl, Function1 transformer, Function0 progressReportHandler) {
        Intrinsics.checkNotNullParameter(shortUrl, "shortUrl");
        Task dynamicLink = FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(shortUrl));
        Intrinsics.checkNotNullExpressionValue(dynamicLink, "getDynamicLink(...)");

        // blockingGet waits on the calling thread. If getLink() gives null, toString throws, and
        // UrlExpander.expand reports that as an unsuccessful payload like any other failure.
        String string = ((PendingDynamicLinkData) CommonAndroidUtils.toObservable(dynamicLink).blockingGet()).getLink().toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    @Override
    public ShortUrlType getType() {
        return type;
    }
}
