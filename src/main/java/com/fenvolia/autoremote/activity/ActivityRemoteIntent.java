/*
 * Forwards the intent that started this screen to a remote device, listing only devices that can
 * receive intents. When the target list has exactly one entry, onCreate sends straight away and
 * finishes. Otherwise the form stays open and the send happens when the send preference is
 * clicked. Subclasses change the targets, the device filter or the send step by overriding
 * getTargetValues, createDeviceLister and sendToDevice.
 */
package com.fenvolia.autoremote.activity;

import checks.DeviceCheck;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;

public class ActivityRemoteIntent extends ActivitySendMessage {

	@Override
	public DeviceCheck.Checker createDeviceLister() {
		return new DeviceCheck.Checker() {
			
			public Boolean check(Device device) {
				return device.canReceiveIntents();
			}

			@Override
			public Object run(Object o) {
				return check((Device) o);
			}
		};
	}

	@Override
	protected Preference.OnPreferenceClickListener createSendMessageClickListener() {
		return new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The value currently selected in the device list is the device id that gets sent.
				String deviceId = deviceList.getValue();
				if(sendToDevice(deviceId)){
					finish();
					return true;
				}else{
					return false;
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialized is a superclass field; the setup below runs only when it is true.
		if(initialized){
			CharSequence[] targetValues = getTargetValues();
			
			// With a single target the device picker is skipped entirely. A single null entry
			// falls through to the form instead.
			if(targetValues != null && targetValues.length == 1){
				CharSequence targetValue = targetValues[0];
				if(targetValue != null){
					String deviceId = targetValue.toString();
					if(deviceId != null ){
						if(sendToDevice(deviceId)){
							finish();
						}
						return;
					}
					finish();
					return;
				}
			}
			// With zero or several targets, the id, message and first advanced fields are
			// disabled, so only device choice and the timeout remain editable.
			idPreference.setEnabled(false);
			messagePreference.setEnabled(false);
			advancedTextPreferenceOne.setEnabled(false);
		}
		
	}

	@Override
	protected boolean isTestRequired() {
		return true;
	}
	
	protected CharSequence[] getTargetValues(){
		return deviceList.getEntryValues();
	}

	// Returns -12114 when no valid timeout was entered
	protected int getTimeoutValue() {
		String timeoutText = advancedTextPreferenceTwo.getText();		
		if(timeoutText == null || timeoutText.equals(""))
			return -12114;
		int timeout = -12114;
			
			try{
				// For example, "30" gives 30, while "abc" throws and falls back to -12114.
				timeout = Integer.parseInt(timeoutText);
			}catch(Exception ex){
				timeout = -12114;
		}
		return timeout;
		
		
	}
	
	protected boolean sendToDevice(String  deviceId){
		
		Device device = DeviceFactory.getDevice(context, deviceId);
		int timeout = getTimeoutValue();
		Intent intent = getIntent();
		// The first advanced text field is passed along with the original launching intent. This
		// method returns true, so callers go on to finish.
		device.sendIntent(intent, advancedTextPreferenceOne.getText(), timeout);
		return true;
	}
	

}
