/*
 * Stores the URL with LaterUrlStore for the chosen device instead of sending it now, listing only
 * devices that accept later URLs.
 */
package com.fenvolia.autoremote.activity;

import checks.DeviceCheck;

import android.content.Intent;

import com.fenvolia.autoremote.device.Device;

import laterurl.LaterUrlStore;

public class ActivityRemoteIntentUrlLater extends ActivityRemoteIntentUrl {

	@Override
	public void sendIntent(Intent intent, Device device, int timeout) {
		// The intent comes from ActivityRemoteIntentUrl.sendToDevice, so its data string is the
		// extracted URL. The timeout is not used here.
		LaterUrlStore.getInstance(this).storeUrl(this, intent.getDataString(), device);
	}

	@Override
	public DeviceCheck.Checker createDeviceLister() {
		return new DeviceCheck.Checker() {
			
			public Boolean check(Device device) {
				return device.canReceiveLaterUrl();
			}

			@Override
			public Object run(Object o) {
				return check((Device) o);
			}
		};
	}

	@Override
	protected CharSequence getSummaryText() {
		return "Touch here to open this URL on your PC next time you log in";
	}

	@Override
	protected CharSequence getTitleText() {
		return "Store Url";
	}

}
