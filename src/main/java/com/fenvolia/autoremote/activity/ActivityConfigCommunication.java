/*
 * Preference screen that configures an IntentCommunication for Tasker. Exported variables get the
 * "ar" prefix. For each communication type chosen in the intent, matched by the simple class name
 * of Notification, RequestSendRegistration or RequestSendRegistrations, the variables of that
 * class are added to the manual variable list. Its menu can finish with the built intent for a
 * test, close without one, or show the info dialog.
 */
package com.fenvolia.autoremote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.IntentCommunication;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Communication;
import com.fenvolia.autoremote.communication.Notification;
import com.fenvolia.autoremote.communication.RequestSendRegistration;
import com.fenvolia.autoremote.communication.RequestSendRegistrations;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;

import java.util.ArrayList;

public class ActivityConfigCommunication extends PreferenceActivitySingle<IntentCommunication> {

	@Override
	protected String getVarNamePrefix() {
		return "ar";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AutoRemoteHelper.applyTheme(this);
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void fillManualVarNames(IntentCommunication taskerIntent, ArrayList<TaskerVariableClass> manualVars) {
		// The base variables come first, then only the variables of the selected communication
		// types are appended.
		super.fillManualVarNames(taskerIntent, manualVars);
		ArrayList<String> communicationTypes = taskerIntent.getCommunicationTypes();
		// Types are compared by simple class name, so the names stored in the intent must match
		// those class names exactly.
		if (communicationTypes.contains(Notification.class.getSimpleName())) {
			manualVars.addAll(getVars(Notification.class));
		}
		if (communicationTypes.contains(RequestSendRegistration.class.getSimpleName())) {
			manualVars.addAll(getVars(RequestSendRegistration.class));
		}
		if (communicationTypes.contains(RequestSendRegistrations.class.getSimpleName())) {
			manualVars.addAll(getVars(RequestSendRegistrations.class));
		}
	}

	@Override
	protected IntentCommunication instantiateTaskerIntent() {
		return new IntentCommunication(context);
	}

	@Override
	protected IntentCommunication instantiateTaskerIntent(Intent intent) {
		return new IntentCommunication(context, intent);
	}

	@Override
	protected boolean isResultValid(IntentCommunication taskerIntent) {
		return true;
	}

	@Override
	protected void notifyException(Throwable e) {
		AutoRemoteHelper.handleSendError(this, e);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pref_communication;
	}

	@Override
	protected Class getLastUpdateClass() {
		return Communication.class;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_communication, menu);

		AutoRemoteHelper.setMenuIntent(this, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item_test) {
			// Test finishes with the intent built from the current values.
			finishWithTaskerIntent();
			return true;
		}
		if (item.getItemId() == R.id.item_tasker_all) {
			// Closes with a plain finish, not finishWithTaskerIntent.
			finish();
			return true;
		}
		if (item.getItemId() == R.id.item_tutorial) {
			showDialogInfo(false);
			return true;
		}
		// Items not handled here go to the base class.
		return super.onOptionsItemSelected(item);
	}

}
