/*
 * Tasker action plugin whose settings are a channel name, a device key, a join-or-leave choice and
 * a leave-all flag. fire hands the whole plugin to AutoRemoteHelper.updateChannel, which reads
 * these getters, and then reports success. buildBlurb turns the same getters into the summary text
 * Tasker shows.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityChannelManagement;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

public class IntentChannelManagement extends IntentTaskerActionPlugin {
	@Override
	protected void addKeysToList() {
		addStringKey(R.string.pluginpropchannelchannelname);
		addStringKey(R.string.pluginpropchanneldevicekey);
		addStringKey(R.string.pluginpropchannelenterorexit);
		addBooleanKey(R.string.pluginpropchannelleaveall);
	}

        public IntentChannelManagement(Context context) {
            super(context);
        }

        public IntentChannelManagement(Context context, Intent intent) {
            super(context, intent);
        }

        @Override
        public void fire(ResultCallback receiver) {
            AutoRemoteHelper.updateChannel(context,this);
            receiver.run(new ActionFireResult(true));
        }

        @Override
        protected Class getConfigActivity() {
            return ActivityChannelManagement.class;
        }

        /**
         * Leave-all takes precedence over any channel name. With neither set, the result is
         * "Invalid configuration". For example, with no device key, channel "home" and choice "0",
         * the result is "Making all devices join channel home.".
         */
        protected String buildBlurb() {
            String device = "all devices ";
            if (getDeviceKey() != null)
                device = getDeviceName();
            if (isLeavingAllChannels())
                return device + " leaving all channels";

            if (getChannelName() != null) {
                if (isJoining())
                    return "Making " + device + " join channel " + getChannelName() + ".";
                return "Making " + device + " leave channel " + getChannelName() + ".";
            } else
                return "Invalid configuration";
        }

        @Override
        public void setExtraStringBlurb() {
            super.setExtraStringBlurb(buildBlurb());
        }


        public String getChannelName() {
            return getTaskerValue(R.string.pluginpropchannelchannelname);
        }

        public String getDeviceKey() {

            return getTaskerValue(R.string.pluginpropchanneldevicekey);
        }

        public String getDeviceName() {
            if (getDeviceKey() != null)
                return Device.getRegistrationName(context, getDeviceKey());
            return null;
        }

        public boolean isJoining() {

            // Only the stored value "0" means join. Any other value, including an unset one, means
            // leave.
            return "0".equals(getTaskerValue(R.string.pluginpropchannelenterorexit));
        }

        public boolean isLeavingAllChannels() {
            return getTaskerValue(R.string.pluginpropchannelleaveall,false);
        }

        /**
         * True when there is something to do: either leaving all channels, or a named channel to
         * join or leave.
         */
        public boolean hasAction() {
            return isLeavingAllChannels() || getChannelName() != null;
        }


}
