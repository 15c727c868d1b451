package youtube;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

/** Reads why the standalone player came back unsuccessfully. */
public class YoutubeResultParser {
    public static YouTubeInitializationResult parseResult(Intent data) {
        return YouTubeStandalonePlayer.getReturnedInitializationResult(data);
    }
}
