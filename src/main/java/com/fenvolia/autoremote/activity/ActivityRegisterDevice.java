/*
 * Registers a remote device from an incoming URI that carries a key= parameter and optional name=
 * and message= parameters. A URI without a key finishes the activity quietly. With no message, the
 * user is asked for a device name, and registerDevice stores the device as an Android or browser
 * device. showRegistrationInfo then finishes the flow; for Android devices it first asks whether
 * to import the remote device list. An intent that is null, has no data or has no scheme is logged
 * by which part is missing, and an error dialog is shown that finishes the activity.
 */
package com.fenvolia.autoremote.activity;

import app.dialogs.AlertDialogs;
import app.dialogs.ConfirmDialogs;
import app.dialogs.MessageDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.devices.DeviceRegistryDatabase;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.AndroidDevice;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityRegisterDevice extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AutoRemoteHelper.applyTheme(this);
		AutoRemoteHelper.logNewDevice(
				this,
				"Registering new device");
		Intent intent = getIntent();
		if(intent!=null && intent.getData()!=null && intent.getData().getScheme() !=null){
			AutoRemoteHelper.logNewDevice(
					this,
					"Intent is valid. Getting name");
			final DeviceRegistryDatabase registry = DeviceRegistryDatabase.getInstance(this);
			String myIntentData = intent.getDataString();
			// Each capture runs up to the next & or the end of the string. For example,
			// "x?key=abc&name=My%20Phone" gives key "abc" and the raw name "My%20Phone".
			Pattern r = Pattern.compile("key=([^&]+)");
			Pattern r2 = Pattern.compile("name=([^&]+)");
			final Matcher m = r.matcher(myIntentData);
			final Matcher m2 = r2.matcher(myIntentData);
			if (!m.find()) {
				finish();
				return;
			}
			final String key =m.group(1);
			// extractQueryParam returns "" rather than null when the parameter is absent, so the
			// empty check below covers both cases.
			String message = extractQueryParam(myIntentData, "message");
			String nameFound = null;

			if (m2.find()) {
				nameFound = extractQueryParam(myIntentData, "name");
				try {
					// URLDecoder turns "%20" and "+" into spaces, so "My%20Phone" becomes "My
					// Phone". If decoding throws, nameFound keeps the raw, undecoded value.
					nameFound = URLDecoder.decode(nameFound,"utf-8");
					AutoRemoteHelper.logNewDevice(
							this,
							"Found name: "+nameFound);
				} catch (UnsupportedEncodingException e) {
					AutoRemoteHelper.handleSendError(this,e);
				}
			} 
			final String name =nameFound;
			if(message == null || "".equals(message)){
				AutoRemoteHelper.logNewDevice(
						this,
						"Message is empty");
				// For a key that is already registered, the "regexists" dialog defers
				// showRegistrationInfo until it is dismissed, and the return skips the naming
				// dialog.
				if (registry.getById(key) != null) {
					if(MessageDialog.shouldShow(this, "regexists")){
						MessageDialog messageDialog = new MessageDialog(this, "regexists", 2131755335);
						messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								showRegistrationInfo(registry, key);
								
							}
						});
						messageDialog.showOnUiThread();
						return;
					}
					AutoRemoteHelper.shareMessage(this, "Device already registered");
					showRegistrationInfo(registry, key);
				}
				
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("AutoRemote Device Registration");
				alert.setMessage("Set Name for Device");
				
				final EditText text = new EditText(this);
				// The field is prefilled with the decoded name, or with "Device" when the URI had
				// no name.
				text.setText(name != null ? name : "Device");
				alert.setView(text);
				
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					  String value = text.getText().toString();
					  // The static helper is used to reach the private registerDevice from inside
					  // the anonymous listener.
					  startRegistration(ActivityRegisterDevice.this, registry, key, value);
					}
					
				});
				
				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface dialog, int whichButton) {
					  finish();
					// Canceled.
				  }
				});
				alert.show();
			}else{
				AutoRemoteHelper.logNewDevice(
						this,
						"Message is not empty: "+message);
			}
		}else{
			if(intent == null)
				AutoRemoteHelper.logNewDevice(
						this,
						"Intent is null!");
			else{
				if( intent.getData() == null)
					AutoRemoteHelper.logNewDevice(
							this,
							"Intent data is null!");
				else{
					if(intent.getData().getScheme() == null)
						AutoRemoteHelper.logNewDevice(
								this,
								"Intent scheme is null!");
				}
			}
			// The dialog's Runnable finishes the activity once the user closes the message.
			AlertDialogs.showMessageThen(this, "Can't add device.", "Data is not valid.\n\nPlease enable system logs, do this again, and send the logs to the developer if this happens again.", new Runnable() {
				
				
				@Override
				public void run() {
					finish();					
				}
			});
		}		
	}

	static void startRegistration(ActivityRegisterDevice activityRegisterDevice,
			DeviceRegistryDatabase registry, String key, String value) {
		activityRegisterDevice.registerDevice(registry, key, value);
	}

	private String extractQueryParam(String url, String param) {
		// param is placed into the regex as written, so only plain names such as "message" or
		// "name" match literally. The first occurrence in the URL wins.
		Pattern p = Pattern.compile(param + "=([^&]+)");
		Matcher matcher = p.matcher(url);
		return matcher.find() ? matcher.group(1) : "";
	}
	
	private void registerDevice(DeviceRegistryDatabase registry, String key, String value) {
		// Short links are registered as browser devices
		if(isNotShortLink(key))
		  registry.registerAndroidDevice(key, value);
		else
		  registry.registerDeviceType(key, value, "browser");	
		// When the "devicereg" dialog is suppressed, a toast replaces it and the info step runs at
		// once. Otherwise the info step waits for the dialog to be dismissed.
		if(!MessageDialog.shouldShow(this, "devicereg")){
			AutoRemoteHelper.shareMessage(this, value+" registered successfully!");
			showRegistrationInfo(registry, key);
			return;
		}
		MessageDialog messageDialog = new MessageDialog(this, "devicereg", 2131755347);
		// Final copies let the anonymous dismiss listener capture the arguments.
		final String keyFinal = key;
		final DeviceRegistryDatabase registryFinal = registry;
		messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				showRegistrationInfo(registryFinal, keyFinal);
				
			}
		});
		messageDialog.showOnUiThread();
	}

	/**
	 * DeviceFactory resolves the key to a device. An Android device gets this device registered on
	 * it, and the user is then asked whether to request its whole device list. Yes calls
	 * requestAllDevices and No calls refreshRegistration; both answers finish the activity.
	 */
	public void showRegistrationInfo(DeviceRegistryDatabase registry, String key) {
		Device device = DeviceFactory.getDevice(this, key);
		if(device.isAndroid()){			
			final AndroidDevice androidDevice = (AndroidDevice)device;
			androidDevice.registerMyselfOnDevice();
			ConfirmDialogs.showSafely(this, "Get Info", "Would you like to add all devices on "+androidDevice.getName()+ "'s device list to the device list on this device?", new Runnable() {
				
				@Override
				public void run() {
					androidDevice.requestAllDevices();
					finish();
				}
			}, new Runnable() {
				
				@Override
				public void run() {
					androidDevice.refreshRegistration();
					finish();
				}
			});
		}else{
			finish();
		}
	}
	public boolean isNotShortLink(String url) {
	  return !url.contains("goo.gl");
	}
}
