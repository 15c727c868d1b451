/*
 * A Tasker action that sends a text message to a device. It adds a target and a redirect port to
 * the shared send keys. performSend passes the whole object to Device.sendMessage.
 * buildDescription lays the stored values out as the multi-line blurb shown in Tasker, with the
 * recipient and message first and optional lines after them.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivitySendMessage;
import com.fenvolia.autoremote.device.Device;

public class IntentSendMessage extends IntentSendBase {

    public IntentSendMessage(Context context) {
        super(context);
    }

    public IntentSendMessage(Context context, Intent intent) {
        super(context, intent);
    }

    protected String buildDescription()
    {
        String name = "";
        String recipient = getRecipient();
        String message = getMessage();
        String target = getTarget() == null || "".equals(getTarget()) ? "none" : getTarget();
        String password = getPassword() == null || "".equals(getPassword())  ? "No" : "With";

        // The recipient and message lines are always present. Each later line is added by the base
        // append helpers according to their own checks.
        name += String.format("Recipient: %s\nMessage: %s",  recipient, message, target, password);
        StringBuilder builder = new StringBuilder(name);
        appendIfNotNull(builder, "Files", getFiles());
        appendIfNotNull(builder, "Target", getTarget());
        // getTarget and getPassword return "" instead of null when unset, so whether these lines
        // appear depends on how appendIfNotNull treats empty strings.
        appendIfNotNull(builder, "Password", getPassword());
        // This uses appendIfSet, so an unset time to live adds nothing.
        appendIfSet(builder, "Time to Live", getTimeToLive());
        appendIfNotNull(builder, "Channel", getChannel());
        appendIfNotNull(builder, "Collapse Key", getCollapseKey());
        appendIfNotNull(builder, "Redirect to Port", getRedirectPort());

        return builder.toString();
    }

    @Override
    protected void addKeysToList()
    {
        // super runs first so the shared send keys stay registered; the two keys added here are
        // specific to messages.
        super.addKeysToList();
        addStringKey(R.string.keyTarget);
        addStringKey(R.string.keyRedirectPort);
    }

    @Override
    protected Class getConfigActivity()
    {
        return ActivitySendMessage.class;
    }

    @Override
    public void setExtraStringBlurb()
    {
        super.setExtraStringBlurb(buildDescription());
    }

    @Override
    protected void performSend() {
        Device.sendMessage(context, this);
    }

    public String getRedirectPort() {
        return getTaskerValue(R.string.keyRedirectPort);
    }

    @Override
    public String getMessage() {
        return getTaskerValue(R.string.keyMessage);
    }

    public String getTarget() {
        String target = getTaskerValue(R.string.keyTarget);
        // An unset target becomes "" rather than null.
        return target == null ? "" : target;
    }

    /**
     * Each setter writes the stored value that the matching getter reads. setTimeToLive stores the
     * raw string, which getTimeToLive parses later.
     */
    public void setChannel(String value) { setTaskerValue(R.string.keyChannel, value);}

    public void setCollapseKey(String value) { setTaskerValue(R.string.keyCollapseKey, value);}

    public void setMessage(String value) { setTaskerValue(R.string.keyMessage, value);}

    public void setPassword(String value) { setTaskerValue(R.string.keyPassword, value);}

    public void setTarget(String value) { setTaskerValue(R.string.keyTarget, value);}

    public void setTimeToLive(String value) { setTaskerValue(R.string.keyTimeToLive, value); }
}
