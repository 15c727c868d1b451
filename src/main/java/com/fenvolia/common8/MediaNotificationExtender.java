/*
 * Turns a notification into a media-style notification tied to a shared MediaSession, and
 * announces playback changes through music broadcasts. buildMediaStyle fills session metadata and
 * playback state from ArgsNotificationInfoMedia, installs a callback that sends media buttons back
 * as commands, activates the session and attaches its token to a MediaStyle. onArgsReady sends the
 * broadcasts as a separate step. The session comes from SharedInstanceHolder, so every instance
 * works on the same session and overwrites its metadata, state and callback.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;

import app.rx.RxUtils;

import com.fenvolia.common.ActionPendingIntents;
import com.fenvolia.common.web.ImageManager;

import java.util.Arrays;
import java.util.Random;
import io.reactivex.rxjava3.core.Single;

public final class MediaNotificationExtender extends NotificationExtender {
    private final int minSdk;

    public MediaNotificationExtender(NotificationInfo notificationInfo) {
        super(notificationInfo);
        // The base extend() returns a false result without calling extendNotification on devices
        // below API 21.
        this.minSdk = 21;
    }

    @Override
    public int getMinSdk() {
        return this.minSdk;
    }

    @Override
    public ExtenderResult extendNotification(Notification.Builder builder, NotificationArgs args) {
        // args must be an ArgsNotificationInfoMedia, or the cast throws ClassCastException.
        return this.buildMediaStyle(builder, (ArgsNotificationInfoMedia)args);
    }

    @Override
    public void onArgsReady(NotificationArgs args) {
        this.sendPlaybackBroadcasts((ArgsNotificationInfoMedia)args);
    }

    protected ExtenderResult buildMediaStyle(Notification.Builder builder, ArgsNotificationInfoMedia args) {
        // When media style is not wanted, the builder and the shared session are both left
        // untouched.
        if (!this.getNotificationInfo().willUseMediaStyle()) {
            return new ExtenderResult(false);
        }
        int[] actionsToShowInMediaNotification = this.getNotificationInfo().getActionsToShowInMediaNotification();

        Bitmap image = ImageManager.getImage(this.getContext(), args.getIconUrl());
        // The album name fills both ALBUM and ALBUM_ARTIST, and the one fetched bitmap serves as
        // both ART and ALBUM_ART.
        MediaMetadata.Builder metadataBuilder = (new MediaMetadata.Builder())
                .putText("android.media.metadata.TITLE", args.getTrackName())
                .putText("android.media.metadata.ALBUM", args.getAlbumName())
                .putText("android.media.metadata.ALBUM_ARTIST", args.getAlbumName())
                .putText("android.media.metadata.ARTIST", args.getArtistName())
                .putBitmap("android.media.metadata.ART", image)
                .putBitmap("android.media.metadata.ALBUM_ART", image);
        Number playbackDuration = args.getPlaybackDuration();
        // A null duration leaves DURATION out of the metadata instead of failing on unboxing.
        if (playbackDuration != null) {
            metadataBuilder.putLong("android.media.metadata.DURATION", playbackDuration.longValue());
        }

        int state = args.getPlaybackState();
        Object playbackPosition = args.getPlaybackPosition();
        // A missing or non-numeric position becomes 0, so the state starts from the beginning.
        long position = playbackPosition instanceof Number ? ((Number) playbackPosition).longValue() : 0L;
        PlaybackState.Builder playbackStateBuilder = new PlaybackState.Builder();
        playbackStateBuilder.setActions(567L);
        // A playback speed of 1.0 is normal speed.
        playbackStateBuilder.setState(state, position, 1.0F);
        playbackStateBuilder.addCustomAction((new PlaybackState.CustomAction.Builder("blblal", "Blal", ActionPendingIntents.icon)).build());
        MediaSession mediaSession = SharedInstanceHolder.getInstance().getMediaSession();
        RxUtils.runAsSingleOnWorker(() -> setupSession(mediaSession, args)).b();
        // Metadata and state are set before the session is made active, so it never appears active
        // with stale data.
        mediaSession.setMetadata(metadataBuilder.build());
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        mediaSession.setActive(true);
        mediaSession.setFlags(3);
        // The compact-view indices are passed as a copy of the NotificationInfo's array, not the
        // array itself.
        builder.setStyle(new Notification.MediaStyle()
                .setShowActionsInCompactView(Arrays.copyOf(actionsToShowInMediaNotification, actionsToShowInMediaNotification.length))
                .setMediaSession(mediaSession.getSessionToken()));
        // From now on, deleting the notification runs GenericActionStopMediaSession instead of any
        // earlier delete action.
        this.getNotificationInfo().setActionDelete(new GenericActionStopMediaSession());
        return new ExtenderResult(true);
    }

    /**
     * Always sends playstatechanged first, then metachanged while playing, or playbackcomplete
     * when not playing.
     */
    public void sendPlaybackBroadcasts(ArgsNotificationInfoMedia args) {
        this.sendBroadcast2(this.getPlayStateChangedAction(), args);
        this.sendBroadcast2(args.isPlaying() ? this.getMetachangedAction() : this.getPlaybackCompleteAction(), args);
    }

    public final String getMetachangedAction() {
        return "com.android.music.metachanged";
    }

    public final String getPlayStateChangedAction() {
        return "com.android.music.playstatechanged";
    }

    public final String getPlaybackCompleteAction() {
        return "com.android.music.playbackcomplete";
    }

    /**
     * Each broadcast gets a fresh random id, while ListSize and position are fixed at 1 whatever
     * the real playback position is.
     */
    private final void sendBroadcast2(String action, ArgsNotificationInfoMedia args) {
        Intent intent = new Intent(action);
        intent.putExtra("id", (new Random()).nextInt());
        intent.putExtra("artist", args.getArtistName());
        intent.putExtra("album", args.getAlbumName());
        intent.putExtra("track", args.getTrackName());
        intent.putExtra("playing", args.isPlaying());
        intent.putExtra("ListSize", 1);
        intent.putExtra("duration", args.getPlaybackDuration());
        intent.putExtra("position", 1);
        this.getContext().sendBroadcast(intent);
    }

    // Routes media button presses on the session to the args' commands
    private static Single setupSession(MediaSession mediaSession, ArgsNotificationInfoMedia args) {
        // A main-looper Handler makes the callback methods run on the main thread. The returned
        // Single holds an empty string only as a completion value.
        mediaSession.setCallback(new MediaSessionCallback(args), new Handler(Looper.getMainLooper()));
        Single result = Single.just("");
        return result;
    }
}
