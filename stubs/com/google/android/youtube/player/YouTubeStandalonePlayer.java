// Stand-in for the YouTube Android Player API (not served): the intent the YouTube app's standalone player answers.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

public final class YouTubeStandalonePlayer {
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        return new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START").setPackage("com.google.android.youtube")
                .putExtra("developer_key", developerKey).putExtra("video_id", videoId).putExtra("app_package", activity.getPackageName());
    }

    public static YouTubeInitializationResult getReturnedInitializationResult(Intent intent) {
        try {
            return YouTubeInitializationResult.valueOf(intent.getStringExtra("initialization_result"));
        } catch (Exception e) {
            return YouTubeInitializationResult.UNKNOWN_ERROR;
        }
    }
}
