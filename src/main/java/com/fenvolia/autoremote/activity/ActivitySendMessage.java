/*
 * Provides the message-sending settings screen, listing devices that can receive messages. The
 * superclass builds the screen from getLayoutId and the IntentSendMessage objects returned by
 * instantiateTaskerIntent. onCreate looks up the id and message preferences, which subclasses such
 * as ActivityRemoteIntent later disable.
 */
package com.fenvolia.autoremote.activity;

import checks.DeviceCheck;

import app.dialogs.MessageDialog;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;

import com.fenvolia.autoremote.IntentSendMessage;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;

public class ActivitySendMessage extends SendMessageSettingsActivity {
	
	/**
	 * These are assigned in onCreate, so subclasses can use them only after calling
	 * super.onCreate.
	 */
	protected EditTextPreference idPreference;
	protected EditTextPreference messagePreference;

	@Override
	protected void onDeviceSelected(Device device) {
		super.onDeviceSelected(device);
	}

	@Override
	public DeviceCheck.Checker createDeviceLister() {
		return new DeviceCheck.Checker() {
			
			public Boolean check(Device device) {
				return device.canReceiveMessages();
			}

			@Override
			public Object run(Object o) {
				return check((Device) o);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idPreference =(EditTextPreference) findPreference(getString(R.string.keySendScreenPreferenceId));
        messagePreference =textPreference(R.string.keySendScreenPreferenceMessage);
        
        // When launched with the "creatingshortcut" extra set, a one-off "creatingSho" dialog
        // explains that the message can be left blank.
        if(this.getIntent().getBooleanExtra("creatingshortcut", false)){
        	new MessageDialog(this, "creatingSho", "Leave the message text blank now to define the message later.").showOnUiThread();
        }
	}


	@Override
	protected IntentSendMessage instantiateTaskerIntent() {
		return new IntentSendMessage(this);
	}


	@Override
	protected IntentSendMessage instantiateTaskerIntent(Intent intent) {
		return new IntentSendMessage(this, intent);
	}

	@Override
	protected int getLayoutId() {
		return 2131492926;
	}

}
