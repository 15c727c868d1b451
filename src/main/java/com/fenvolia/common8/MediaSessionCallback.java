/*
 * Relays media-session button events to the player as command strings. Play, pause, next and
 * previous each send the matching command from ArgsNotificationInfoMedia through its send channel,
 * and a custom action sends its action name unchanged. Callbacks not overridden keep
 * MediaSession.Callback's default behaviour.
 */
package com.fenvolia.common8;

import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionCallback extends MediaSession.Callback {
    final ArgsNotificationInfoMedia media;

    MediaSessionCallback(ArgsNotificationInfoMedia media) {
        this.media = media;
    }

    @Override
    public void onPlay() {
        this.media.getSendCommand().send(this.media.getPlayCommand());
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        this.media.getSendCommand().send(action);
    }

    @Override
    public void onSkipToNext() {
        this.media.getSendCommand().send(this.media.getNextCommand());
    }

    @Override
    public void onPause() {
        this.media.getSendCommand().send(this.media.getPauseCommand());
    }

    @Override
    public void onSkipToPrevious() {
        this.media.getSendCommand().send(this.media.getPreviousCommand());
    }
}
