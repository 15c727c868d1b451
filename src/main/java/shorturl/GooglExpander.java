/*
 * Expands a goo.gl URL through the googleapis urlshortener v1 GET endpoint and accepts the result
 * only when AutoRemoteHelper.isAutoRemoteUrl approves it. expandUrl builds the request URL, sends
 * it through HttpRequest.sendGet with retry reporting, parses the JSON longUrl field and logs each
 * step. Every failure is rethrown unchanged through sneakyThrow, so UrlExpander.expand can turn it
 * into a failure payload.
 */
package shorturl;

import android.net.Uri;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.firebase.dynamiclinks.ShortUrlType;
import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.web.HttpRequest;
import com.fenvolia.common.web.HttpResult;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GooglExpander extends UrlExpander {
    private final ShortUrlType type = ShortUrlType.Googl;

    public GooglExpander() {
        super(null);
    }

    /**
     * Passes a retry message to transformer when one is given, so the caller can show it; a null
     * transformer makes retries silent.
     */
    private static final void expandUrl$logRetry(Function1 transformer, int retry) {
        if (transformer != null) {
            transformer.invoke("Retrying... (" + retry + "\\5)");
        }
    }

    @Override
    public String expandUrl(String shortUrl, Function1 transformer, Function0 progressReportHandler) throws JSONException {
        try {
            Intrinsics.checkNotNullParameter(shortUrl, "shortUrl");

            // Uri.encode escapes the short URL so that its own "?", "&" and "/" stay inside the
            // shortUrl query value.
            String url = "https://www.googleapis.com/urlshortener/v1/url?shortUrl=" +
                    Uri.encode(shortUrl) +
                    "&key=YOUR_API_KEY";

            // A null result and an empty body both end in the same RuntimeException below.
            HttpResult result = new HttpRequest().sendGet(url, 5, 1, retry -> expandUrl$logRetry(transformer, retry));
            String response;
            if (result != null) {
                response = result.getResult();
            } else {
                response = null;
            }
            // progressReportHandler runs here once the request ends, and again in the finally
            // block of UrlExpander.expand, so it fires twice per expand call for this strategy.
            if (progressReportHandler != null) {
                progressReportHandler.invoke();
            }
            if (response == null || response.length() == 0) {
                throw new RuntimeException("Could not expand goo.gl url");
            }

            JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.has("longUrl")) {
                throw new RuntimeException("Expanded result doensn't have longUrl");
            }
            String longUrl = jsonObject.getString("longUrl");
            AutoRemoteHelper.logNewDevice(CommonAndroidUtils.getAppContext(), "Got expanded URL " + longUrl);
            if (!AutoRemoteHelper.isAutoRemoteUrl(longUrl)) {
                AutoRemoteHelper.logNewDevice(CommonAndroidUtils.getAppContext(), "URL is NOT valid");
                throw new RuntimeException("URL is NOT valid");
            }
            AutoRemoteHelper.logNewDevice(CommonAndroidUtils.getAppContext(), "Expanded URL is valid");
            return longUrl;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public ShortUrlType getType() {
        return type;
    }

    // Rethrows the throwable unchanged without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
