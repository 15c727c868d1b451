/*
 * A shared base for Tasker actions that send something to a remote device. It registers the common
 * stored keys (message, password, recipient, time to live, channel, collapse key, device name and
 * files) and reads them, with defaults where needed. Firing first registers a listener for the
 * ACTION_SENT_OUT broadcast and only then calls the subclass's performSend. The result reported to
 * Tasker therefore comes from that broadcast, not from performSend. Sends run through
 * ServiceLongRunningTaskerActionAutoRemote.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.service.ServiceLongRunningTaskerActionAutoRemote;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

import java.util.ArrayList;

public abstract class IntentSendBase extends IntentTaskerActionPlugin {


    public IntentSendBase(Context context) {
        super(context);
    }

    public IntentSendBase(Context context, Intent intent) {
        super(context, intent);
    }

    public String getMessage() {
        return getTaskerValue(R.string.keyMessage);
    }

    public String getDeviceName() {
        return getTaskerValue(R.string.keyDeviceName);
    }

    public String getPassword()
    {
        String password = getTaskerValue(R.string.keyPassword);

        // An unset password becomes "", so callers never get null here.
        return password == null ? "" : password;
    }

    public String getRecipientId() {
        return getTaskerValue(R.string.keyRecipient);
    }

    public String getRecipient()
    {
        // The recipient id "deviceName" means the recipient was typed in as a device name. Any
        // other id, including null, is resolved by Device.getRegistrationName.
        if(getRecipientId() != null && getRecipientId().equals("deviceName"))
        {
            return getDeviceName();
        }

        return Device.getRegistrationName(context, getRecipientId());
    }

    // -12114 marks a time to live that was not set
    public int getTimeToLive()
    {
        String timeToLive = getTaskerValue(R.string.keyTimeToLive);
        if(timeToLive == null || timeToLive.equals("")) return -12114;
        // A non-numeric value falls back to 0. For example, "abc" gives 0, while null or "" gives
        // the unset marker.
        return Util.parseIntOrDefault(timeToLive, 0);
    }

    public void setRecipientId(String value)
    {
        setTaskerValue(R.string.keyRecipient, value);
    }

    protected abstract void performSend();

    @Override
    protected void addKeysToList()
    {
        addStringKey(R.string.keyMessage);
        addStringKey(R.string.keyPassword);
        addStringKey(R.string.keyRecipient);
        addStringKey(R.string.keyExtraValue);
        addStringKey(R.string.keyTimeToLive);
        addStringKey(R.string.keyChannel);
        addStringKey(R.string.keyCollapseKey);
        addStringKey(R.string.keyDeviceName);
        addStringKey(R.string.keyFiles);
    }

    @Override
    public void fire(ResultCallback callback)
    {
        final ResultCallback finalCallback = callback;
        final Context finalContext = context;
        // Registering before performSend means the listener is already in place when the send
        // starts.
        Util.listenForBroadcast(finalContext, AutoRemoteHelper.ACTION_SENT_OUT, new ResultCallback() {
            @Override
            public void run(Object result)
            {
                Bundle data = (Bundle) result;
                // The outcome is read from the broadcast extras, and the same message text fills
                // both strings of ActionFireResult.
                boolean success = data.getBoolean("success");
                String successMessage = data.getString("successmessage");

                finalCallback.run(new ActionFireResult(success, successMessage, successMessage));
            }
        });

        performSend();
    }

    @Override
    public Class getLongRunningServiceClass()
    {
        return ServiceLongRunningTaskerActionAutoRemote.class;
    }

    protected void appendIfSet(StringBuilder name, String blurb, int value)
    {
        // Only the marker value is skipped. An unset time to live adds no line, while 0 adds "Time
        // to Live: 0".
        if(value != -12114) name.append("\n" + blurb + ": " + value);
    }

    public String getChannel() {
        return getTaskerValue(R.string.keyChannel);

    }

    public String getCollapseKey() {
        String collapsekey = getTaskerValue(R.string.keyCollapseKey);
        // An unset collapse key becomes "" rather than null.
        return collapsekey == null ? "" : collapsekey;
    }

    public String getExtraValue() {
        return getTaskerValue(R.string.keyExtraValue);
    }

    public String getFiles() {
        return getTaskerValue(R.string.keyFiles);
    }

    public ArrayList getFileList() {
        // The stored files string is split by Util.splitToList; that helper defines the separator.
        return Util.splitToList(getFiles());
    }
}
