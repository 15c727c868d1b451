/*
 * A Tasker action that sends a notification, or a request to cancel one, to a remote device. It
 * adds a long list of notification keys to the shared send keys. Most getters return the stored
 * string as it is. The button and status bar icon getters instead look up the stored name in a
 * NamedEnumRegistry that is built on first use. performSend passes the object to
 * Device.sendNotification. buildDescription renders the blurb, which shrinks to the recipient, the
 * id and a cancel line when the cancel flag is set.
 */
package com.fenvolia.autoremote;

import registry.NamedEnumRegistry;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivitySendNotification;
import com.fenvolia.autoremote.device.Device;

public class IntentSendNotification extends IntentSendBase {

    /**
     * The field stays null until getIconRegistry first builds it, and the registry is reused after
     * that.
     */
    NamedEnumRegistry iconRegistry;

    public IntentSendNotification(Context context) {
        super(context);
    }

    public IntentSendNotification(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Takes a key resource id such as R.string.keyIcon1, reads the stored string under it and
     * looks it up by name in the registry. It returns the entry's own name, not the raw stored
     * text.
     */
    private String getEnumName(int value) {
        // A stored value that names no registered entry yields null, so the field is left out.
        icons.SystemIcon icon = getIconRegistry().getByName(getTaskerValue(value));
        return icon == null ? null : icon.getName();
    }

    private NamedEnumRegistry getIconRegistry() {
        // The registry is created on the first icon lookup, so an object that never reads icons
        // never builds it.
        if (iconRegistry == null)
            iconRegistry = NamedEnumRegistry.create(AbstractEventBase.class, "AutoRemote");
        return iconRegistry;
    }

    protected String buildDescription() {
        String name = "";
        String recipient = getRecipient();

        name += String.format("Recipient: %s", recipient);
        StringBuilder builder = new StringBuilder(name);
        // The id line is added whether or not the request is a cancel.
        appendIfNotNull(builder, "Id", getNotificationId());
        // A cancel request is described only by its recipient and id, followed by a fixed cancel
        // line; all content fields are skipped.
        if (!isCancel()) {
            appendIfNotNull(builder, "Title", getTitle());
            appendIfNotNull(builder, "Text", getText());
            appendIfNotNull(builder, "Message", getMessage());
            appendIfNotNull(builder, "Files", getFiles());
            appendIfNotNull(builder, "Ticker", getTicker());
            appendIfNotNull(builder, "Action on Touch", getAction());
            appendIfNotNull(builder, "Action Popup", getActionPopup());
            appendIfNotNull(builder, "Action on Dismiss", getActionOnDismiss());
            appendIfNotNull(builder, "Action on Dimiss Popup", getActionOnDismissPopup());
            appendIfNotNull(builder, "Url", getUrl());
            // Icon is the raw stored string. The status bar and button icons go through the
            // registry and come back null when the stored name is not registered.
            appendIfNotNull(builder, "Icon", getIcon());
            appendIfNotNull(builder, "Status Bar Icon", getStatusBarIcon());
            // For these two booleans the overload with a third argument of false is used.
            appendIfNotNull(builder, "Dismiss on Touch", isDismissOnTouch(), false);
            // Boolean.toString always gives "true" or "false", so Persistent and Share are passed
            // to the string helper as text.
            appendIfNotNull(builder, "Persistent", Boolean.toString(isPersistent()));
            appendIfNotNull(builder, "Priority", getPriority());
            appendIfNotNull(builder, "Number", getNumber());
            appendIfNotNull(builder, "Content Info", getContentInfo());
            appendIfNotNull(builder, "SubText", getSubText());
            appendIfNotNull(builder, "Max Progress", getMaxProgress());
            appendIfNotNull(builder, "Progress", getProgress());
            appendIfNotNull(builder, "Indeterminate Progress", isIndeterminateProgress(), false);
            appendIfNotNull(builder, "Sound", getSound());
            appendIfNotNull(builder, "LED Color", getLedColor());
            appendIfNotNull(builder, "LED On", getLedOn());
            appendIfNotNull(builder, "LED Off", getLedOff());
            appendIfNotNull(builder, "Vibration", getVibration());
            appendIfNotNull(builder, "Picture", getPicture());
            appendIfNotNull(builder, "Share", Boolean.toString(getShare()));
            appendIfNotNull(builder, "Button 1", getButton1());
            appendIfNotNull(builder, "Button 1 Popup", getButton1Popup());
            appendIfNotNull(builder, "Label 1", getLabel1());
            appendIfNotNull(builder, "Icon 1", getIcon1());
            appendIfNotNull(builder, "Icon 1 Path", getIcon1Path());
            appendIfNotNull(builder, "Button 2", getButton2());
            appendIfNotNull(builder, "Button 2 Popup", getButton2Popup());
            appendIfNotNull(builder, "Label 2", getLabel2());
            appendIfNotNull(builder, "Icon 2", getIcon2());
            appendIfNotNull(builder, "Icon 2 Path", getIcon2Path());
            appendIfNotNull(builder, "Button 3", getButton3());
            appendIfNotNull(builder, "Label 3", getLabel3());
            appendIfNotNull(builder, "Icon 3", getIcon3());
            appendIfNotNull(builder, "Icon 3 Path", getIcon3Path());
            appendIfNotNull(builder, "Password", getPassword());
            // This uses the base helper that skips the unset time-to-live marker.
            appendIfSet(builder, "Time to Live", getTimeToLive());
            appendIfNotNull(builder, "Channel", getChannel());
            appendIfNotNull(builder, "Collapse Key", getCollapseKey());
        } else {
            builder.append("\nCanceling notification");
        }

        return builder.toString();
    }

    public String getIcon1() {
        return getEnumName(R.string.keyIcon1);
    }

    public String getIcon2() {
        return getEnumName(R.string.keyIcon2);
    }

    public String getIcon3() {
        return getEnumName(R.string.keyIcon3);
    }

    public String getButton1Popup() {
        return getTaskerValue(R.string.keyButton1Popup);
    }

    public String getButton2Popup() {
        return getTaskerValue(R.string.keyButton2Popup);
    }

    public String getActionOnDismiss() {
        return getTaskerValue(R.string.keyActionOnDismiss);
    }

    public String getActionOnDismissPopup() {
        return getTaskerValue(R.string.keyActionOnDismissPopup);
    }

    public String getActionPopup() {

        return getTaskerValue(R.string.keyActionPopup);
    }

    public String getButton1() {
        return getTaskerValue(R.string.keyButton1);
    }

    public String getButton2() {
        return getTaskerValue(R.string.keyButton2);
    }

    public String getButton3() {
        return getTaskerValue(R.string.keyButton3);
    }

    public String getLabel1() {
        return getTaskerValue(R.string.keyLabel1);
    }

    public String getLabel2() {
        return getTaskerValue(R.string.keyLabel2);
    }

    public String getLabel3() {
        return getTaskerValue(R.string.keyLabel3);
    }

    public Boolean getShare() {
        // The boolean lookup with a false default is returned boxed as a Boolean.
        return getTaskerValue(R.string.keyShare, false);
    }

    public boolean isCancel() {
        // This flag selects the branch in buildDescription. When it is true, only the id and a
        // cancel line describe the request.
        return getTaskerValue(R.string.keyCancel, false);
    }

    public String getContentInfo() {
        return getTaskerValue(R.string.keyContentInfo);
    }

    public boolean isDismissOnTouch() {
        return getTaskerValue(R.string.keyDismissOnTouch, false);
    }

    @Override
    protected void addKeysToList() {
        // super runs first to keep the shared send keys. Flags such as share, cancel, persistent
        // and dismiss on touch are registered with addBooleanKey to match the boolean getters that
        // read them.
        super.addKeysToList();
        addStringKey(R.string.keyTitle);
        addStringKey(R.string.keyText);
        addStringKey(R.string.keyUrl);
        addStringKey(R.string.keyAction);
        addStringKey(R.string.keyIcon);
        addStringKey(R.string.keyLedColor);
        addStringKey(R.string.keyLedOn);
        addStringKey(R.string.keyLedOff);
        addStringKey(R.string.keyPicture);
        addBooleanKey(R.string.keyShare);
        addStringKey(R.string.keyButton1);
        addStringKey(R.string.keyLabel1);
        addStringKey(R.string.keyButton2);
        addStringKey(R.string.keyLabel2);
        addStringKey(R.string.keyButton3);
        addStringKey(R.string.keyLabel3);
        addStringKey(R.string.keyNotificationId);
        addStringKey(R.string.keySound);
        addStringKey(R.string.keyVibration);
        addStringKey(R.string.keyStatusBarIcon);
        addStringKey(R.string.keyIcon1);
        addStringKey(R.string.keyIcon2);
        addStringKey(R.string.keyIcon3);
        addStringKey(R.string.keyTicker);
        addBooleanKey(R.string.keyDismissOnTouch);
        addStringKey(R.string.keyPriority);
        addStringKey(R.string.keyNumber);
        addStringKey(R.string.keyContentInfo);
        addStringKey(R.string.keySubText);
        addStringKey(R.string.keyMaxProgress);
        addStringKey(R.string.keyProgress);
        addStringKey(R.string.keyTarget);
        addBooleanKey(R.string.keyIndeterminateProgress);
        addStringKey(R.string.keyActionOnDismiss);
        addBooleanKey(R.string.keyPersistent);
        addBooleanKey(R.string.keyCancel);
        addStringKey(R.string.keyIcon1Path);
        addStringKey(R.string.keyIcon2Path);
        addStringKey(R.string.keyIcon3Path);
        addStringKey(R.string.keyActionPopup);
        addStringKey(R.string.keyActionOnDismissPopup);
        addStringKey(R.string.keyButton1Popup);
        addStringKey(R.string.keyButton2Popup);
    }

    public String getIcon() {
        return getTaskerValue(R.string.keyIcon);
    }

    public String getNotificationId() {

        return getTaskerValue(R.string.keyNotificationId);
    }

    public boolean isIndeterminateProgress() {
        return getTaskerValue(R.string.keyIndeterminateProgress, false);
    }

    public String getLedColor() {
        return getTaskerValue(R.string.keyLedColor);
    }

    public String getLedOff() {
        return getTaskerValue(R.string.keyLedOff);
    }

    @Override
    public String getAction() {
        return getTaskerValue(R.string.keyAction);
    }

    @Override
    protected Class getConfigActivity() {
        return ActivitySendNotification.class;
    }

    public String getLedOn() {
        return getTaskerValue(R.string.keyLedOn);
    }

    public String getMaxProgress() {
        return getTaskerValue(R.string.keyMaxProgress);
    }

    public String getIcon1Path() {
        return getTaskerValue(R.string.keyIcon1Path);
    }

    public String getIcon2Path() {
        return getTaskerValue(R.string.keyIcon2Path);
    }

    public String getIcon3Path() {
        return getTaskerValue(R.string.keyIcon3Path);
    }

    public String getNumber() {
        return getTaskerValue(R.string.keyNumber);
    }

    public boolean isPersistent() {
        return getTaskerValue(R.string.keyPersistent, false);
    }

    public String getPicture() {
        return getTaskerValue(R.string.keyPicture);
    }

    public String getPriority() {
        String priority = getTaskerValue(R.string.keyPriority);
        return priority;
    }

    public String getProgress() {
        return getTaskerValue(R.string.keyProgress);
    }

    public String getSound() {
        return getTaskerValue(R.string.keySound);
    }

    public String getStatusBarIcon() {
        // Like the button icons, the status bar icon is resolved through the registry instead of
        // being returned raw.
        return getEnumName(R.string.keyStatusBarIcon);
    }

    @Override
    public void setExtraStringBlurb() {
        super.setExtraStringBlurb(buildDescription());
    }

    @Override
    protected void performSend() {
        // Through the base fire, the sent-out listener is already registered when this runs.
        Device.sendNotification(context, this);
    }

    public String getSubText() {
        return getTaskerValue(R.string.keySubText);
    }

    public String getText() {
        return getTaskerValue(R.string.keyText);
    }

    public String getTicker() {
        return getTaskerValue(R.string.keyTicker);
    }

    public String getTitle() {
        return getTaskerValue(R.string.keyTitle);
    }

    public String getUrl() {
        return getTaskerValue(R.string.keyUrl);
    }

    public String getVibration() {
        return getTaskerValue(R.string.keyVibration);
    }

}
