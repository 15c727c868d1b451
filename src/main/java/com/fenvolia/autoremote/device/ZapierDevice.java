/*
 * Represents the Zapier cloud endpoint as a Device with its own name, icon and achievement
 * strings. Outgoing messages go to the AutoRemote server through the base class. A single boolean
 * preference records whether it has been registered.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common.PreferenceStore;

public class ZapierDevice extends Device {

    public ZapierDevice(Context c) {
        super(c);
    }

    /**
     * Writes the same preference key that isRegistered reads; isRegistered returns false when the
     * key was never set.
     */
    public static void setRegistered(Context c, boolean registered) {
        PreferenceStore.setBoolean(c, "registeredzapier", registered);
    }

    public static boolean isRegistered(Context c) {
        return PreferenceStore.getBoolean(c, "registeredzapier", false);
    }

    @Override
    public String getDeviceType() {
        return "cloud";
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.zapier;
    }

    @Override
    public String getName() {
        return "Zapier";
    }

    @Override
    protected void sendMessageSpecific(Message message) {
        // Has no transport of its own; delivery is handed to the base class's server send.
        sendMessageToAutoRemoteServer(message);
    }

    @Override
    public int getReceivedMessageAchievementResId() {
        return R.string.zapier_received_message;
    }

    @Override
    protected int getSendMessageAchievementResId() {
        return R.string.zapier_sent_message;
    }
}
