/*
 * Sends a message straight to the device's address through sendToIp, with sendMessageToIp doing
 * each attempt. When that fails or throws, two preferences decide the fallback. One resends the
 * message through a DropboxDevice, and the other removes this device's id from every channel and
 * logs that it is being removed.
 */
package com.fenvolia.autoremote.device;

import callbacks.IpSendFunction;

import android.content.Context;

import app.devices.RegisteredDevice;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.channel.ChannelDatabase;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common.PreferenceStore;

public class IpDevice extends Device {

    public IpDevice(Context context, RegisteredDevice deviceFromDB) {
        super(context, deviceFromDB);
    }

    public IpDevice(Context context) {
		super(context);
	}

    @Override
    public int getDrawableResId() {
        return R.drawable.ic_drawable_ip;
    }

    @Override
    protected void sendMessageSpecific(final Message message) {
        boolean success = false;
        try {
            success = sendToIp(new IpSendFunction() {
                @Override
                public Object send(Object ip, Object port) {
                   return sendMessageToIp(message, (String) ip, (String) port);
                }
            });
        } catch (Exception e) {
            // An exception leaves success false, so the fallback below still runs.
            AutoRemoteHelper.handleSendError(context, e);
        }

        if (!success) {
				// The bulk fallback preference defaults to true.
				if (PreferenceStore.getBooleanRes(context, R.string.prefensurebulk, true)) {
					DropboxDevice dropboxDevice = new DropboxDevice(context);
					dropboxDevice.sendMessage(message);
				}

				boolean ensuretarget = PreferenceStore.getBooleanRes(context, R.string.prefensuretarget);
				if (ensuretarget) {
					ChannelDatabase.getInstance(context)
							.removeRegIdEverywhere(getId());
					AutoRemoteHelper.logOut(context,
							"Can't connect to " + getName()
									+ ". Removing from channels.");
				}
			
        }
		
	}

    @Override
    public Boolean canReceiveUrls() {
        return Boolean.TRUE;
    }

    @Override
    public Boolean canReceiveIntents() {
        return Boolean.TRUE;
    }

    @Override
    public Boolean canReceiveLaterUrl() {
        return Boolean.TRUE;
    }



}
