package com.fenvolia.autoremote.activity;

import callbacks.ResultCallback;

import app.dialogs.PromptDialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoremote.IntentSendMessage;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.Device;

/**
 * Sends a message described entirely by intent extras, without a settings screen. Extras keyed by
 * string resources fill an IntentSendMessage. An empty recipient id aborts with a toast, and an
 * empty message first prompts the user for text. Every branch finishes the activity, and any
 * exception during setup is reported through handleSendError before finishing.
 */
public class ActivitySendMessageDirect extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
		// The theme is applied before super.onCreate so that it takes effect before the window is
		// created.
		AutoRemoteHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		final IntentSendMessage message = new IntentSendMessage(this);
		message.setMessage(intent.getStringExtra(getString(R.string.keySendScreenPreferenceMessage)));
		message.setRecipientId(intent.getStringExtra(getString(R.string.keySendScreenPreferenceRecipient)));
		message.setChannel(intent.getStringExtra(getString(R.string.keySendScreenPreferenceChannel)));
		message.setTimeToLive(intent.getStringExtra(getString(R.string.keySendScreenPreferenceTimeToLive)));
		message.setCollapseKey(intent.getStringExtra(getString(R.string.keySendScreenPreferenceCollapseKey)));
		message.setTarget(intent.getStringExtra(getString(R.string.keySendScreenPreferenceId)));
		message.setPassword(intent.getStringExtra(getString(R.string.keySendScreenPreferencePassword)));
		// A null or "" recipient id stops here with a toast.
		if(message.getRecipientId() != null && !message.getRecipientId().equals("")){
			if(message.getMessage()==null || message.getMessage().equals("")){
				// OK sends the typed text and Cancel only finishes, so nothing is sent without a
				// message.
				PromptDialogs.showPrompt(this, "Sending Message to "+message.getRecipient(), "Write your message below.", new ResultCallback() {
					
					public void onResult(String result) {
						message.setMessage(result);
						Device.sendMessage(ActivitySendMessageDirect.this, message);
						finish();						
					}

					@Override
					public void run(Object o) {
						onResult((String) o);
					}
				}, new Runnable() {
					
					@Override
					public void run() {
						finish();						
					}
				});
			}else{
				Device.sendMessage(this, message);
				finish();
			}
		}else{
			AutoRemoteHelper.shareMessage(this, "Can't send message. Id is empty");
			finish();
		}
		} catch (Exception e) {
			AutoRemoteHelper.handleSendError(this, e);
			finish();
		}
	}
}
