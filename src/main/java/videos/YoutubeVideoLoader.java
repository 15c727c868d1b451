package videos;

import callbacks.ProgressCallback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.web.HttpRequest;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Asks the YouTube Data API (base URL in the "youtube_api_url" setting) whether the tutorial video
 * exists, then hands the caller, on the main thread, the player intent and true, or an e-mail asking
 * for the tutorial and false. When the check itself fails the player is tried anyway.
 */
public class YoutubeVideoLoader {
    public static void load(final Activity activity, final String videoId, final String apiKey, final ProgressCallback<Intent, Boolean> callback) {
        new Thread(() -> {
            boolean exists = true;
            try {
                String base = PreferenceStore.getString(activity, "youtube_api_url");
                if (base == null) base = "https://www.googleapis.com/youtube/v3/videos";
                String body = new HttpRequest().sendGet(base + "?part=id&id=" + URLEncoder.encode(videoId, "UTF-8") + "&key=" + URLEncoder.encode(apiKey, "UTF-8")).getResult();
                JSONArray items = new JSONObject(body).optJSONArray("items");
                exists = items != null && items.length() > 0;
            } catch (Exception e) {
            }
            final Intent intent = exists ? YouTubeStandalonePlayer.createVideoIntent(activity, apiKey, videoId)
                    : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, "Tutorial request: " + videoId);
            final boolean hasUrl = exists;
            activity.runOnUiThread(() -> callback.run(intent, hasUrl));
        }).start();
    }
}
