/*
 * Turns a notification request, received as JSON or as intent extras, into a local notification:
 * it either shows one or cancels one, and it can write itself back to JSON. fillCommunication
 * reads each key into a field through its setter, after the superclasses have read their shared
 * keys. fillJsonFields writes the same fields back under the same keys. executeRequest logs the
 * request and calls create. create either builds a NotificationInfo from the fields and posts it,
 * or cancels the notification with the stored id when cancel is set. Several getters treat values
 * starting with "%" as unset.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.AbstractEventBase;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentSendNotification;
import com.fenvolia.autoremote.service.ServiceTaskerCommand;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.TaskerVariable;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.systemicons.DrawableIcons;

import java.util.HashMap;

import registry.NamedEnumRegistry;
import icons.SystemIcon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed to BasicResponseGCM: executeRequest returns one carrying "OK", and getEmptyResponse
 * returns one without text.
 */
public class Notification extends RequestGCM<BasicResponseGCM> {
    /**
     * Stored as given. getTitle hides a value starting with "%", but create passes this field to
     * NotificationInfo unchanged.
     */
    String title;
    String text;
    String message; //Optional message, sent as a separate Message when the notification is created
    String ticker;
    boolean dismissOnTouch;
    /**
     * Filled with optInt in fillCommunication, so a missing key gives 0 and a numeric string such
     * as "2" gives 2.
     */
    int priority;
    String id;
    String touchUrl;
    String sound;
    String picture;
    boolean hasShare;
    /**
     * The colour string is passed to NotificationInfo.setLedColor. ledOn and ledOff stay as text
     * and are parsed to int only in create, so "500" is applied and "abc" is skipped there.
     */
    String led;
    String ledOn;
    String ledOff;
    String vibration;
    String icon;
    String action;
    String action1;
    String action1Name;
    String action2;
    String action2Name;
    String action3;
    String action3Name;
    boolean persistent;
    /**
     * These icon strings are names looked up in the system icon registry when create runs.
     */
    String statusBarIconString;
    String action1IconString;
    String action2IconString;
    String action3IconString;
    String contentInfo;

    String action1IconPath;
    String action2IconPath;
    String action3IconPath;
    String actionPopup;
    String dismissPopup;
    String button1Popup;
    String button2Popup;
    String number;
    String subText;
    /**
     * progress and maxProgress stay strings and are handed to NotificationInfo as they are.
     */
    String progress;
    String maxProgress;
    boolean indeterminateProgress;
    String actionOnDismiss;
    /**
     * When true, create cancels the notification with this id instead of showing one.
     */
    boolean cancel;
    /**
     * Built on first use by getSystemIcons and reused afterwards.
     */
    NamedEnumRegistry systemIcons;

    public Notification(Context context, String json){
        super(context,json);
    }

    public Notification(Context context, JSONObject json){
        super(context,json);
    }

    /**
     * Fields not set afterwards keep their Java defaults (null, false, 0). Callers fill them
     * through the setters, each of which returns this so calls can be chained.
     */
    public Notification(Context context){
        super(context);
    }

    /**
     * Copies the intent's extras into a JSONObject, one string value per key, and hands it to the
     * JSONObject constructor.
     */
    public static Notification fromIntent(Context context, Intent intent){
        JSONObject defaultJsonFromIntent = getJSONObjectFromIntent(context, intent);

        return new Notification(context,defaultJsonFromIntent);
    }

    /**
     * Same path as fromIntent, for the Tasker intent type, which is used here as an Intent.
     */
    public static Notification fromTaskerIntent(Context context, IntentSendNotification intentRequestNotification){
        JSONObject defaultJsonFromIntent = getJSONObjectFromIntent(context, intentRequestNotification);

        return new Notification(context,defaultJsonFromIntent);
    }

    /**
     * Builds the intent sent to ServiceTaskerCommand for an action. The command text goes into
     * both "command" and "actiontitle", the display name into "actionname", and the request's
     * sender into "sender". For example, action1 "open" named "Open" yields command=open,
     * actiontitle=open, actionname=Open.
     */
    private Intent getActionServiceIntent(String action, String actionname,String sender){
        return new Intent(context,ServiceTaskerCommand.class).putExtra("command",action).putExtra("sender",sender).putExtra("actiontitle",action).putExtra("actionname",actionname);
    }

    public String getIcon() {
        // A value starting with "%" is treated as unset, and the field itself is cleared. Once
        // this getter has run, as it does in fillJsonFields, later reads of icon see null,
        // including the direct read in create.
        if(icon!=null && icon.startsWith("%")) icon=null;
        return icon;
    }

    public Notification setIcon(String icon) {
        // An empty string is stored as null. A missing "icon" key (optString gives "") therefore
        // leaves the field null, and fillJsonFields omits it.
        this.icon = "".equals(icon)?null:icon;
        return this;
    }

    public String getPicture() {
        // Same "%" rule as getIcon, and it also clears the field.
        if(picture!=null && picture.startsWith("%")) picture=null;
        return picture;
    }

    public Notification setPicture(String picture) {
        this.picture = "".equals(picture)?null:picture;
        return this;
    }

    public String getTouchUrl() {
        return touchUrl;
    }

    public Notification setTouchUrl(String touchUrl) {
        this.touchUrl = touchUrl;
        return this;
    }

    public String getSound() {
        // Null is replaced by "" and stored, so create always has a non-null sound to build the
        // resource name from.
        if (sound == null)
            sound = "";
        return sound;
    }

    public Notification setSound(String sound) {
        this.sound = sound;
        return this;
    }

    @TaskerVariable(Label = "Notification Text", Name = "text")
    public String getText() {
        // Returns null for a "%"-prefixed value without changing the field.
        if(text!=null && text.startsWith("%")) return null;
        return text;
    }

    public Notification setText(String text) {
        this.text = text;
        return this;
    }

    public String getTitle() {
        if(title!=null && title.startsWith("%")) return null;
        return title;
    }

    public Notification setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getId() {
        return id;
    }

    public Notification setId(String id) {
        this.id = id;
        return this;
    }

    public boolean hasMessage(){
        // Only a non-empty message counts. fillCommunication stores "" for a missing key, which
        // gives false here.
        return getMessage()!=null && !getMessage().equals("");
    }
    @Override
    protected void fillCommunication(JSONObject objectFromMap) throws JSONException {
        super.fillCommunication(objectFromMap);
        setMessage(objectFromMap.optString("message"));
        setSound(objectFromMap.optString("sound"));
        setId(objectFromMap.optString("id"));
        setTitle(objectFromMap.optString("title"));
        setText(objectFromMap.optString("text"));
        setIcon(objectFromMap.optString("icon"));
        setPicture(objectFromMap.optString("picture"));
        setTouchUrl(objectFromMap.optString("url"));
        setLed(objectFromMap.optString("led"));
        setLedOn(objectFromMap.optString("ledOn"));
        setLedOff(objectFromMap.optString("ledOff"));
        setAction(objectFromMap.optString("action"));
        setAction1(objectFromMap.optString("action1"));
        setAction2(objectFromMap.optString("action2"));
        setAction3(objectFromMap.optString("action3"));
        setAction1Name(objectFromMap.optString("action1name"));
        setAction2Name(objectFromMap.optString("action2name"));
        setAction3Name(objectFromMap.optString("action3name"));
        setVibration(objectFromMap.optString("vibration"));
        setHasShare(getBoolFromString(objectFromMap, "share"));
        setPersistent(getBoolFromString(objectFromMap, "persistent"));
        setStatusBarIconString(objectFromMap.optString("statusbaricon"));
        setAction1IconString(objectFromMap.optString("action1icon"));
        setAction2IconString(objectFromMap.optString("action2icon"));
        setAction3IconString(objectFromMap.optString("action3icon"));
        setAction1IconPath(objectFromMap.optString("action1iconpath"));
        setAction2IconPath(objectFromMap.optString("action2iconpath"));
        setAction3IconPath(objectFromMap.optString("action3iconpath"));
        setTicker(objectFromMap.optString("ticker"));
        setDismissOnTouch(getBoolFromString(objectFromMap, "dismissontouch"));
        setPriority(objectFromMap.optInt("priority"));
        setNumber(objectFromMap.optString("number"));
        setContentInfo(objectFromMap.optString("contentinfo"));
        setSubText(objectFromMap.optString("subtext"));
        setMaxProgress(objectFromMap.optString("maxprogress"));
        setProgress(objectFromMap.optString("progress"));
        setIndeterminateProgress(getBoolFromString(objectFromMap, "indeterminateprogress"));
        setActionOnDismiss(objectFromMap.optString("actionondismiss"));
        setCancel(getBoolFromString(objectFromMap, "cancel"));
        setActionPopup(objectFromMap.optString("actionpopup"));
        setDismissPopup(objectFromMap.optString("dismisspopup"));
        setButton1Popup(objectFromMap.optString("button1popup"));
        setButton2Popup(objectFromMap.optString("button2popup"));
    }

    @Override
    protected void fillJsonFields(JSONObject objectFromMap) throws JSONException {
        super.fillJsonFields(objectFromMap);
        objectFromMap.put("message",getMessage());
        objectFromMap.put("sound",getSound());
        objectFromMap.put("id",getId());
        objectFromMap.put("title",getTitle());
        objectFromMap.put("text",getText());
        objectFromMap.put("icon",getIcon());
        objectFromMap.put("picture", getPicture());
        objectFromMap.put("url",getTouchUrl());
        objectFromMap.put("led",getLed());
        objectFromMap.put("ledOn",getLedOn());
        objectFromMap.put("ledOff",getLedOff());
        objectFromMap.put("action",getAction());
        objectFromMap.put("action1",getAction1());
        objectFromMap.put("action2",getAction2());
        objectFromMap.put("action3",getAction3());
        objectFromMap.put("action1name",getAction1Name());
        objectFromMap.put("action2name",getAction2Name());
        objectFromMap.put("action3name",getAction3Name());
        objectFromMap.put("vibration",getVibration());
        objectFromMap.put("share",isHasShare());
        objectFromMap.put("persistent",isPersistent());
        objectFromMap.put("statusbaricon",getStatusBarIconString());
        objectFromMap.put("action1icon",getAction1IconString());
        objectFromMap.put("action2icon",getAction2IconString());
        objectFromMap.put("action3icon",getAction3IconString());
        objectFromMap.put("action1iconpath",getAction1IconPath());
        objectFromMap.put("action2iconpath",getAction2IconPath());
        objectFromMap.put("action3iconpath",getAction3IconPath());
        objectFromMap.put("ticker",getTicker());
        objectFromMap.put("dismissontouch",isDismissOnTouch());
        objectFromMap.put("priority",getPriority());
        objectFromMap.put("number",getNumber());
        objectFromMap.put("contentinfo",getContentInfo());
        objectFromMap.put("subtext",getSubText());
        objectFromMap.put("maxprogress",getMaxProgress());
        objectFromMap.put("progress",getProgress());
        objectFromMap.put("indeterminateprogress",isIndeterminateProgress());
        objectFromMap.put("actionondismiss",getActionOnDismiss());
        objectFromMap.put("cancel",isCancel());
        objectFromMap.put("actionpopup",getActionPopup());
        objectFromMap.put("dismisspopup",getDismissPopup());
        objectFromMap.put("button1popup",getButton1Popup());
        objectFromMap.put("button2popup",getButton2Popup());
    }

    public String getAction() {
        return action;
    }

    public Notification setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction1() {
        return action1;
    }

    public Notification setAction1(String action1) {
        this.action1 = action1;
        return this;
    }

    public String getAction1Name() {
        // Same "%" rule as getTitle. create reads the action1Name field directly when building the
        // button intent, so it does not apply this rule.
        if(action1Name!=null && action1Name.startsWith("%")) return null;
        return action1Name;
    }

    public Notification setAction1Name(String action1Name) {
        this.action1Name = action1Name;
        return this;
    }

    public String getAction2() {
        return action2;
    }

    public Notification setAction2(String action2) {
        this.action2 = action2;
        return this;
    }

    public String getAction2Name() {
        if(action2Name!=null && action2Name.startsWith("%")) return null;
        return action2Name;
    }

    public Notification setAction2Name(String action2Name) {
        this.action2Name = action2Name;
        return this;
    }

    public String getAction3() {
        return action3;
    }

    public Notification setAction3(String action3) {
        this.action3 = action3;
        return this;
    }

    public String getAction3Name() {
        if(action3Name!=null && action3Name.startsWith("%")) return null;
        return action3Name;
    }

    public Notification setAction3Name(String action3Name) {
        this.action3Name = action3Name;
        return this;
    }

    public String getLed() {
        return led;
    }

    public Notification setLed(String led) {
        this.led = led;
        return this;
    }

    public String getLedOn() {
        return ledOn;
    }

    public Notification setLedOn(String ledOn) {
        this.ledOn = ledOn;
        return this;
    }

    public String getLedOff() {
        return ledOff;
    }

    public Notification setLedOff(String ledOff) {
        this.ledOff = ledOff;
        return this;
    }

    public boolean isHasShare() {
        return hasShare;
    }

    public Notification setHasShare(boolean hasShare) {
        this.hasShare = hasShare;
        return this;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public Notification setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public String getVibration() {
        return vibration;
    }

    public Notification setVibration(String vibration) {
        this.vibration = vibration;
        return this;
    }

    public String getTicker() {
        if(ticker!=null && ticker.startsWith("%")) return null;
        return ticker;
    }

    public Notification setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public boolean isDismissOnTouch() {
        return dismissOnTouch;
    }

    public Notification setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public Notification setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getStatusBarIconString() {
        return statusBarIconString;
    }

    public Notification setStatusBarIconString(String statusBarIconString) {
        this.statusBarIconString = statusBarIconString;
        return this;
    }

    public String getAction1IconString() {
        return action1IconString;
    }

    public Notification setAction1IconString(String action1IconString) {
        this.action1IconString = action1IconString;
        return this;
    }

    public String getAction2IconString() {
        return action2IconString;
    }

    public Notification setAction2IconString(String action2IconString) {
        this.action2IconString = action2IconString;
        return this;
    }

    public String getAction3IconString() {
        return action3IconString;
    }

    public Notification setAction3IconString(String action3IconString) {
        this.action3IconString = action3IconString;
        return this;
    }

    public String getContentInfo() {
        return contentInfo;
    }

    public Notification setContentInfo(String contentInfo) {
        this.contentInfo = contentInfo;
        return this;
    }

    public String getAction1IconPath() {
        return action1IconPath;
    }

    public Notification setAction1IconPath(String action1IconPath) {
        // Empty becomes null here, whereas the icon-string setters keep "" as given.
        this.action1IconPath = "".equals(action1IconPath)?null:action1IconPath;
        return this;
    }

    public String getAction2IconPath() {
        return action2IconPath;
    }

    public Notification setAction2IconPath(String action2IconPath) {
        this.action2IconPath = "".equals(action2IconPath)?null:action2IconPath;
        return this;
    }

    public String getAction3IconPath() {
        return action3IconPath;
    }

    public Notification setAction3IconPath(String action3IconPath) {
        this.action3IconPath = "".equals(action3IconPath)?null:action3IconPath;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public Notification setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getSubText() {
        return subText;
    }

    public Notification setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public String getProgress() {
        return progress;
    }

    public Notification setProgress(String progress) {
        this.progress = progress;
        return this;
    }

    public String getMaxProgress() {
        return maxProgress;
    }

    public Notification setMaxProgress(String maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public boolean isIndeterminateProgress() {
        return indeterminateProgress;
    }

    public Notification setIndeterminateProgress(boolean indeterminateProgress) {
        this.indeterminateProgress = indeterminateProgress;
        return this;
    }

    public String getActionOnDismiss() {
        return actionOnDismiss;
    }

    public Notification setActionOnDismiss(String actionOnDismiss) {
        this.actionOnDismiss = actionOnDismiss;
        return this;
    }

    @TaskerVariable(Name = "communicationtype", Label = "Communication Type")
    @Override
    public String getCommunicationType() {
        // Returns the same fixed label as getRequestName.
        return "Notification";
    }

    @Override
    public String getRequestName() {
        return "Notification";
    }

    @Override
    public BasicResponseGCM executeRequest() {
        AutoRemoteHelper.logReceived(context, this);
        create();
        return new BasicResponseGCM(context,this,"OK");
    }

    private NamedEnumRegistry getSystemIcons() {
        // Created once per instance on the first call; later calls from create reuse it.
        if (systemIcons == null)
            systemIcons = NamedEnumRegistry.create(AbstractEventBase.class, "AutoRemote");


        return systemIcons;
    }

    /**
     * Shows the notification described by the fields, or cancels the one with the stored id when
     * cancel is true. With cancel true and a null or empty id it does nothing.
     */
    public void create() {
        if (!isCancel()) {
            String sound = getSound();

            // Looks up a string resource named "settings_notifications_sound" plus the sound
            // value. For example, sound "2" gives "settings_notifications_sound2" and sound ""
            // gives "settings_notifications_sound". getIdentifier returns 0 when no such resource
            // exists.
            final int soundResId = context.getResources().getIdentifier("settings_notifications_sound" + sound, "string", context.getPackageName());
            String soundToUse = null;


            // Any failure while reading the preference is swallowed and leaves soundToUse null, so
            // the notification is still built.
            try {
                soundToUse = PreferenceStore.getString(context, soundResId);
            } catch (Exception e) {
            }
            DrawableIcons systemIcons = getSystemIcons();
            SystemIcon statusBarIcon = systemIcons.getByName(statusBarIconString);
            SystemIcon action1Icon = systemIcons.getByName(action1IconString);
            SystemIcon action2Icon = systemIcons.getByName(action2IconString);
            SystemIcon action3Icon = systemIcons.getByName(action3IconString);
            // The two button icons come from fixed registry names rather than from fields.
            SystemIcon button1Icon = systemIcons.getByName("4");
            SystemIcon button2Icon = systemIcons.getByName("5");

            // Title, text and ticker are passed from the fields rather than through their getters,
            // so a "%"-prefixed value reaches NotificationInfo unchanged.
            NotificationInfo notificationInfo = new NotificationInfo(
                    context,
                    id,
                    soundToUse,
                    title,
                    icon,
                    picture,
                    touchUrl,
                    hasShare,
                    2131231223, // app resource id
                    vibration,
                    persistent,
                    statusBarIcon,
                    action1Icon,
                    action2Icon,
                    action3Icon,
                    button1Icon,
                    button2Icon,
                    ticker,
                    dismissOnTouch,
                    priority,
                    number,
                    contentInfo,
                    subText,
                    maxProgress,
                    progress,
                    indeterminateProgress,
                    text);
            // The LED steps share one outer try. A bad ledOn is caught on its own, and ledOff is
            // still set. A failure in setLedColor, or a non-numeric ledOff (for example "" from a
            // missing key), ends the block. In every case the notification is still posted.
            try {
                notificationInfo.setLedColor(led);
                try {
                    notificationInfo.setLedOn(Integer.parseInt(ledOn));
                } catch (Exception ignored) {
                }
                notificationInfo.setLedOff(Integer.parseInt(ledOff));
            } catch (Exception ignored) {
            }
            if (icon != null && !"".equals(icon)) {

            }
            if (picture != null && !"".equals(picture)) {

            }
            // The main action gets an intent with an empty action name, while each button action
            // below carries its own name.
            if (action != null && !action.equals("")) {

                notificationInfo.setAction(getActionServiceIntent(action, "", getSender()));
            }

            if (action1 != null && !action1.equals("")) {
                notificationInfo.setAction1(getActionServiceIntent(action1, action1Name, getSender()));
            }
            if (action2 != null && !action2.equals("")) {
                notificationInfo.setAction2(getActionServiceIntent(action2, action2Name, getSender()));
            }

            if (action3 != null && !action3.equals("")) {
                notificationInfo.setAction3(getActionServiceIntent(action3, action3Name, getSender()));
            }

            // A non-empty actionOnDismiss becomes the delete intent, with an empty action name
            // like the main action.
            if (actionOnDismiss != null && !actionOnDismiss.equals("")) {
                notificationInfo.setActionDelete(getActionServiceIntent(actionOnDismiss, "", getSender()));
            }

            // A non-empty sound selects a channel keyed by it: sound "3" gives channel id "sound3"
            // named "Sound 3". With an empty sound, no channel is set here.
            if (Util.isNotEmpty(sound)) {
                notificationInfo.setChannelId("sound" + sound);
                notificationInfo.setChannelName("Sound " + sound);
            }

            // Posts the notification first. Then, only if a message is present, it runs a separate
            // Message request locally with the same sender.
            notificationInfo.notifyAutomaticType();
            if (hasMessage()) {
                new Message(context, this.getMessage(), this.getSender()).executeRequest();
            }

        } else if (id != null && !id.equals("")) {
            // Cancels by the same id string that the shown notification was created with.
            NotificationInfo.cancelNotification(context, id);
        }
    }

    public boolean isCancel() {
        return cancel;
    }

    public Notification setCancel(boolean cancel) {
        this.cancel = cancel;
        return this;
    }

    @Override
    protected HashMap<String, String> getValuesForDescription() {
        HashMap<String, String> custom = super.getValuesForDescription();
        custom.put("Title", getTitle());
        custom.put("Text", getText());
        if(isCancel()) custom.put("Cancel", "yes");

        return custom;
    }

    public String getActionPopup() {
        return actionPopup;
    }

    public Notification setActionPopup(String actionPopup) {
        this.actionPopup = actionPopup;
        return this;
    }

    public String getDismissPopup() {
        return dismissPopup;
    }

    public Notification setDismissPopup(String dismissPopup) {
        this.dismissPopup = dismissPopup;
        return this;
    }

    public String getButton1Popup() {
        return button1Popup;
    }

    public Notification setButton1Popup(String button1Popup) {
        this.button1Popup = button1Popup;
        return this;
    }

    public String getButton2Popup() {
        return button2Popup;
    }

    public Notification setButton2Popup(String button2Popup) {
        this.button2Popup = button2Popup;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Notification setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String getDescription() {
        // Built from the map assembled in getValuesForDescription.
        return getDescriptionFromValuesForDescription();
    }

    @Override
    public BasicResponseGCM getEmptyResponse() {
        return new BasicResponseGCM(context, this);
    }
}
