/*
 * Finds the first http, https or ftp URL in the shared EXTRA_TEXT and sends it as the data of a
 * new, otherwise empty intent to a device that can receive URLs. sendIntent is the step subclasses
 * override to handle the built intent differently.
 */
package com.fenvolia.autoremote.activity;

import checks.DeviceCheck;

import android.content.Intent;
import android.net.Uri;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityRemoteIntentUrl extends ActivityRemoteIntent {

	private static String urlPattern = "((https?|ftp)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])";

	/**
	 * Returns null when nothing matches or when compiling or matching throws a RuntimeException.
	 */
	private static String extractRegexGroup(String text, String pattern, int group) {
		try {
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(text);

			if (m.find()) {
				return m.group(group);
			}
		} catch (RuntimeException e) {
		}

		return null;
	}

	public void sendIntent(Intent intent,Device device, int timeout) {
		device.sendIntent(intent, advancedTextPreferenceOne.getText(), timeout);		
	}

	@Override
	protected boolean supportsFileSending() {
		return false;
	}

	@Override
	public DeviceCheck.Checker createDeviceLister() {
		return new DeviceCheck.Checker() {
			
			public Boolean check(Device device) {
				return device.canReceiveUrls();
			}

			@Override
			public Object run(Object o) {
				return check((Device) o);
			}
		};
	}

	@Override
	protected CharSequence getSummaryText() {
		return "Send your URL now!";
	}

	@Override
	protected CharSequence getTitleText() {
		return "Send Url";
	}

	@Override
	protected boolean sendToDevice(String deviceId){
		String message = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		if(message != null){
			message = message.trim();
			String url = extractRegexGroup(message, urlPattern,1);

			if (url != null) {
				Uri uri = Uri.parse(url);

				Intent i = new Intent();
				i.setData(uri);

				Device device = DeviceFactory.getDevice(this, deviceId);
				int timeout = getTimeoutValue();
			    sendIntent(i, device, timeout);
				return true;			
			}
		}
		// Returns true even without a URL, so after this toast the caller still finishes the
		// activity.
		AutoRemoteHelper.shareMessage(this, "Not a valid URL");
		return true;		
	}

}
