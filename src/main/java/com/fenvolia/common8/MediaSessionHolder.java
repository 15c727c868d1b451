/*
 * Lazily holds one platform MediaSession built on the application context. It creates the session
 * on first request and releases the old one before each replacement.
 */
package com.fenvolia.common8;

import android.content.Context;
import android.media.session.MediaSession;

import com.fenvolia.common.AppContextProvider;

final class MediaSessionHolder {
    private MediaSession mediaSession;

    public MediaSessionHolder() {
    }

    public final MediaSession getMediaSession() {
        if (mediaSession != null) return mediaSession;

        return createMediaSession();
    }

    public final MediaSession createMediaSession() {
        // Deactivating and releasing first means repeated calls never leave an earlier session
        // from this holder open.
        releaseMediaSession();

        Context context = AppContextProvider.getContext();
        MediaSession obj = new MediaSession(context, "AutoAppsMediaInfo");
        mediaSession = obj;


        return mediaSession;
    }

    public final void releaseMediaSession() {
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        mediaSession = null;
    }

}
