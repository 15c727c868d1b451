package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityYoutube;

/** Starts the tutorial video, as the older main screen calls it. */
public class AutoRemoteUtil {
    public static void startVideoTutorial(Context context) {
        context.startActivity(new Intent(context, ActivityYoutube.class)
                .putExtra("videoid", "YOUR_TUTORIAL_VIDEO_ID").putExtra("videoidplanb", "YOUR_TUTORIAL_VIDEO_ID_PLANB"));
    }
}
