/*
 * Provides the settings screen for building a notification, listing only devices that can receive
 * notifications. onCreate finds the text, image and icon preferences and attaches a BrowseForFiles
 * image picker to each of five image fields. It also sets the icon class on four
 * SystemIconPreference pickers. onActivityResult passes every result to all of the pickers.
 */
package com.fenvolia.autoremote.activity;

import checks.DeviceCheck;

import android.content.Intent;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.InputType;

import com.fenvolia.autoremote.AbstractEventBase;
import com.fenvolia.autoremote.IntentSendNotification;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.systemicons.SystemIconPreference;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivitySendNotification extends SendMessageSettingsActivity {
	EditTextPreference titleImagePreference;
	EditTextPreference contentImagePreference;
	EditTextPreference numberPreference;
	SystemIconPreference smallIconPreference;
	SystemIconPreference largeIconPreference;
	SystemIconPreference bigPictureIconPreference;
	SystemIconPreference actionIconPreference;
	EditTextPreference actionOneImagePreference;
	EditTextPreference actionTwoImagePreference;
	EditTextPreference actionThreeImagePreference;
	/**
	 * Holds BrowseForFiles helpers. Their order matters because each helper is given its list
	 * position when it is created.
	 */
	ArrayList fileBrowsers = new ArrayList();	
	@Override
	public DeviceCheck.Checker createDeviceLister() {
		return new DeviceCheck.Checker() {
			
			public Boolean check(Device device) {
				return device.canReceiveNotifications();
			}

			@Override
			public Object run(Object o) {
				return check((Device) o);
			}
		};
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Every picker receives every result, whatever the request code.
		Iterator i = fileBrowsers.iterator();
		while(i.hasNext()){
			BrowseForFiles nextFileBrowser = (BrowseForFiles) i.next();
			nextFileBrowser.onActivityResult(arg0, arg1, arg2);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        numberPreference = textPreference(R.string.keyNumber);
        // Limits the number field's keyboard to digits.
        numberPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        titleImagePreference = textPreference(R.string.keyTitleImage);
        contentImagePreference = textPreference(R.string.keyContentImage);
        actionOneImagePreference = (EditTextPreference)findPreference(getString(R.string.keyactionOneImage));
        actionTwoImagePreference = (EditTextPreference)findPreference(getString(R.string.keyactionTwoImage));
        actionThreeImagePreference = (EditTextPreference)findPreference(getString(R.string.keyactionThreeImage));
        // size() is read before each add, so the positions are content 0, title 1, action one 2,
        // action two 3 and action three 4. Reordering these lines changes those numbers.
        fileBrowsers.add(new BrowseForFiles(context, fileBrowsers.size(),contentImagePreference, false, "image/*"));
        fileBrowsers.add(new BrowseForFiles(context, fileBrowsers.size(),titleImagePreference, false, "image/*"));
        fileBrowsers.add(new BrowseForFiles(context, fileBrowsers.size(),actionOneImagePreference, false, "image/*"));
        fileBrowsers.add(new BrowseForFiles(context, fileBrowsers.size(),actionTwoImagePreference, false, "image/*"));
        fileBrowsers.add(new BrowseForFiles(context, fileBrowsers.size(),actionThreeImagePreference, false, "image/*"));
        smallIconPreference = (SystemIconPreference)findPreference(SystemIconPreference.class, R.string.keysmalliconnotification);
        largeIconPreference = (SystemIconPreference)findPreference(SystemIconPreference.class, R.string.keyLargeIcon);
        bigPictureIconPreference = (SystemIconPreference)findPreference(SystemIconPreference.class, R.string.keyBigPictureIcon);
        actionIconPreference  = (SystemIconPreference)findPreference(SystemIconPreference.class, R.string.keyActionIcon);
        // All four icon pickers use AbstractEventBase.class as their icon class.
        smallIconPreference.setIconClass(AbstractEventBase.class);
        largeIconPreference.setIconClass(AbstractEventBase.class);
        bigPictureIconPreference.setIconClass(AbstractEventBase.class);
        actionIconPreference.setIconClass(AbstractEventBase.class);
	}

	@Override
	protected IntentSendNotification instantiateTaskerIntent() {
		return new IntentSendNotification(this);
	}

	@Override
	protected IntentSendNotification instantiateTaskerIntent(Intent intent) {
		return new IntentSendNotification(this, intent);
	}

	@Override
	protected int getLayoutId() {
		return 2131492927;
	}

}
