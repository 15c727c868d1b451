package com.fenvolia.common8;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.Util;
import com.fenvolia.common.genericactions.GenericAction;
import com.fenvolia.common.web.ImageManager;

import java.util.List;

import icons.SystemIcon;

/** A notification to show, and notification helpers. */
public class NotificationInfo {
    public enum NotificationInfoActionType { Activity, Service, Broadcast }

    private final Context context;
    private String id = "notification", sound, title, text, iconUrl, picture, touchUrl, vibration, ticker, number, contentInfo, subText, maxProgress, progress, channelId, channelName;
    private boolean share, persistent, dismissOnTouch, indeterminateProgress, useHtml;
    private int priority, iconResource, statusBarIcon, ledColor, ledOn = 1000, ledOff = 1000;
    private SystemIcon action1Icon, action2Icon, action3Icon, shareIcon;
    private Intent action, action1, action2, action3, actionDelete;
    private GenericAction actionActivity, genericActionDelete;
    private NotificationInfoActionType actionIntentType;

    public NotificationInfo(Context context) {
        this.context = context;
    }

    public NotificationInfo(Context context, String id, String sound, String title, String icon, String picture, String touchUrl, boolean share, int iconResource, String vibration, boolean persistent,
                            SystemIcon statusBarIcon, SystemIcon action1Icon, SystemIcon action2Icon, SystemIcon action3Icon, SystemIcon button1Icon, SystemIcon button2Icon,
                            String ticker, boolean dismissOnTouch, int priority, String number, String contentInfo, String subText, String maxProgress, String progress, boolean indeterminateProgress, String text) {
        this(context);
        if (Util.isNotEmpty(id)) this.id = id;
        this.sound = sound; this.title = title; this.iconUrl = icon; this.picture = picture; this.touchUrl = touchUrl; this.share = share;
        this.iconResource = iconResource; this.vibration = vibration; this.persistent = persistent;
        this.statusBarIcon = statusBarIcon != null ? statusBarIcon.getResId() : 0;
        this.action1Icon = action1Icon; this.action2Icon = action2Icon; this.action3Icon = action3Icon; this.shareIcon = button1Icon;
        this.ticker = ticker; this.dismissOnTouch = dismissOnTouch; this.priority = priority; this.number = number; this.contentInfo = contentInfo;
        this.subText = subText; this.maxProgress = maxProgress; this.progress = progress; this.indeterminateProgress = indeterminateProgress; this.text = text;
    }

    public static CharSequence html(boolean useHtml, String text) {
        return useHtml && text != null ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text;
    }

    public static void cancelNotification(Context context, String id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id.hashCode());
    }

    public void cancel() { cancelNotification(context, id); }

    public Context getContext() { return context; }
    public String getTitle() { return title; }
    public String getIconUrl() { return iconUrl; }
    public boolean isUseHtml() { return useHtml; }

    public NotificationInfo setId(String id) { this.id = id; return this; }
    public NotificationInfo setTitle(String title) { this.title = title; return this; }
    public NotificationInfo setText(String text) { this.text = text; return this; }
    public NotificationInfo setIconUrl(String iconUrl) { this.iconUrl = iconUrl; return this; }
    public NotificationInfo setChannelId(String channelId) { this.channelId = channelId; return this; }
    public NotificationInfo setChannelName(String channelName) { this.channelName = channelName; return this; }
    public NotificationInfo setStatusBarIcon(int statusBarIcon) { this.statusBarIcon = statusBarIcon; return this; }
    public NotificationInfo setIconResource(int iconResource) { this.iconResource = iconResource; return this; }
    public NotificationInfo setPriority(int priority) { this.priority = priority; return this; }
    public NotificationInfo setVibrationPattern(String vibration) { this.vibration = vibration; return this; }
    public NotificationInfo setDismissOnTouch(boolean dismissOnTouch) { this.dismissOnTouch = dismissOnTouch; return this; }
    public NotificationInfo setPersistent(boolean persistent) { this.persistent = persistent; return this; }
    public NotificationInfo setLedColor(String color) { this.ledColor = Color.parseColor(color); return this; }
    public NotificationInfo setLedOn(int ledOn) { this.ledOn = ledOn; return this; }
    public NotificationInfo setLedOff(int ledOff) { this.ledOff = ledOff; return this; }
    public NotificationInfo setAction(Intent action) { this.action = action; return this; }
    public NotificationInfo setAction1(Intent action1) { this.action1 = action1; return this; }
    public NotificationInfo setAction2(Intent action2) { this.action2 = action2; return this; }
    public NotificationInfo setAction3(Intent action3) { this.action3 = action3; return this; }
    public NotificationInfo setActionDelete(Intent actionDelete) { this.actionDelete = actionDelete; return this; }
    public NotificationInfo setActionDelete(GenericAction actionDelete) { this.genericActionDelete = actionDelete; return this; }
    public NotificationInfo setActionActivity(GenericAction action) { this.actionActivity = action; return this; }
    public NotificationInfo setActionIntentType(NotificationInfoActionType type) { this.actionIntentType = type; return this; }

    /** Posts the notification; each action intent is sent as a service, activity or broadcast, whichever the app has for it. */
    public void notifyAutomaticType() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id.hashCode(), getNotification());
    }

    public Notification getNotification() {
        Notification.Builder builder = AndroidVersion.isSdkAtLeast(26) ? new Notification.Builder(context, createChannel()) : new Notification.Builder(context);
        int appIcon = iconResource != 0 ? iconResource : context.getApplicationInfo().icon;
        builder.setContentTitle(html(useHtml, title)).setContentText(html(useHtml, text)).setTicker(ticker)
                .setSmallIcon(statusBarIcon != 0 ? statusBarIcon : appIcon != 0 ? appIcon : android.R.drawable.stat_notify_more)
                .setAutoCancel(dismissOnTouch).setOngoing(persistent).setPriority(priority).setSubText(subText).setContentInfo(contentInfo)
                .setNumber(Util.parseIntOrDefault(number, 0));
        if (indeterminateProgress || Util.isNotEmpty(progress)) builder.setProgress(Util.parseIntOrDefault(maxProgress, 100), Util.parseIntOrDefault(progress, 0), indeterminateProgress);
        Bitmap icon = Util.isNotEmpty(iconUrl) ? ImageManager.getImage(context, iconUrl) : null;
        if (icon != null) builder.setLargeIcon(icon);
        Bitmap picture = Util.isNotEmpty(this.picture) ? ImageManager.getImage(context, this.picture) : null;
        if (picture != null) builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        long[] pattern = getVibration();
        if (pattern != null) builder.setVibrate(pattern);
        if (Util.isNotEmpty(sound)) builder.setSound(Uri.parse(sound));
        if (ledColor != 0) builder.setLights(ledColor, ledOn, ledOff);
        PendingIntent content = actionActivity != null ? actionActivity.getPendingIntent(context, (id + 0).hashCode()) : getPendingIntent(action, 0);
        if (content == null && Util.isNotEmpty(touchUrl)) content = getPendingIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(touchUrl)), 0);
        builder.setContentIntent(content);
        builder.setDeleteIntent(genericActionDelete != null ? genericActionDelete.getPendingIntent(context, (id + 4).hashCode()) : getPendingIntent(actionDelete, 4));
        addAction(builder, action1, action1Icon, 1);
        addAction(builder, action2, action2Icon, 2);
        addAction(builder, action3, action3Icon, 3);
        if (share) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
            builder.addAction(shareIcon != null ? shareIcon.getResId() : android.R.drawable.ic_menu_share, "Share", getPendingIntent(Intent.createChooser(send, "Share"), 5));
        }
        return builder.build();
    }

    private void addAction(Notification.Builder builder, Intent intent, SystemIcon icon, int slot) {
        if (intent == null) return;
        String label = intent.getStringExtra("actionname");
        builder.addAction(icon != null ? icon.getResId() : 0, Util.isNotEmpty(label) ? label : intent.getStringExtra("actiontitle"), getPendingIntent(intent, slot));
    }

    private PendingIntent getPendingIntent(Intent intent, int slot) {
        if (intent == null) return null;
        NotificationInfoActionType type = actionIntentType;
        if (type == null || slot != 0) {
            type = !context.getPackageManager().queryIntentServices(intent, 0).isEmpty() ? NotificationInfoActionType.Service
                    : !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty() || intent.getComponent() == null ? NotificationInfoActionType.Activity : NotificationInfoActionType.Broadcast;
        }
        int code = (id + slot).hashCode();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (type == NotificationInfoActionType.Service) return PendingIntent.getService(context, code, intent, flags);
        if (type == NotificationInfoActionType.Broadcast) return PendingIntent.getBroadcast(context, code, intent, flags);
        return PendingIntent.getActivity(context, code, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), flags);
    }

    private long[] getVibration() {
        if (Util.isEmpty(vibration)) return null;
        String[] parts = vibration.split(",");
        long[] pattern = new long[parts.length];
        for (int i = 0; i < parts.length; i++) pattern[i] = Util.parseIntOrDefault(parts[i], 0);
        return pattern;
    }

    /** Creates (or keeps) the channel this notification goes to and returns its id. */
    private String createChannel() {
        String channel = Util.isNotEmpty(channelId) ? channelId : "notifications";
        NotificationChannel notificationChannel = new NotificationChannel(channel, Util.isNotEmpty(channelName) ? channelName : channel, Math.max(1, Math.min(5, priority + 3)));
        if (Util.isNotEmpty(sound)) notificationChannel.setSound(Uri.parse(sound), Notification.AUDIO_ATTRIBUTES_DEFAULT);
        notificationChannel.setVibrationPattern(getVibration());
        if (ledColor != 0) { notificationChannel.enableLights(true); notificationChannel.setLightColor(ledColor); }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        return channel;
    }

    /** The app's notification channels (none below Android 8). */
    public static List<NotificationChannel> getNotificationChannels() {
        if (AndroidVersion.isSdkBelow(26)) return null;
        return ((NotificationManager) AppContextProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels();
    }
}
