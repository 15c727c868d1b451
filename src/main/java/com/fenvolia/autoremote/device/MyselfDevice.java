/*
 * Delivers a message to this same device. Sending marks it as coming via Myself from this device's
 * own id, then processes it as an incoming message. Processing checks the password, records the
 * sender, history and last target, copies variables taken from the text into global variables,
 * mirrors attached files and stores the message. A static flag and the LAST_MESSAGE_TIME
 * preference slow down back-to-back messages. In the lite version the text is cut to two
 * characters, and otherwise, when the license checks fail, the verifier is given a full-text and a
 * trimmed delivery task.
 */
package com.fenvolia.autoremote.device;

import callbacks.ResultCallback;
import callbacks.ValueSupplier;

import licensing.LicenseVerifier;

import android.content.Context;

import app.devices.RegisteredDevice;
import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.LastMessageUpdate;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.autoremote.communication.Notification;
import com.fenvolia.common.FileUris;
import com.fenvolia.common.LinkIntents;
import com.fenvolia.common.PreferenceStore;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.Util;
import history.MessageHistory;

import java.util.ArrayList;
import java.util.HashMap;

public class MyselfDevice extends AndroidDevice {

	public MyselfDevice(Context context) {
		super(context);
	}

	@Override
	public boolean canReceiveFiles() {
		return false;
	}

	@Override
	public String getDeviceType() {
		return "android";
	}

	@Override
	public String getId() {
		return "devicemyself";
	}

	@Override
	public boolean isMyself() {
		return true;
	}

	@Override
	public String getName() {
		return "Myself";
	}

	/**
	 * Static, so the flag is shared by every instance. sendWithLicenseCheck sets it, and it is
	 * cleared at the end of handleMessage, on a password mismatch, or on empty text.
	 */
	private static Boolean processing = false;

	/**
	 * The password is checked before anything is stored. On a mismatch, only the warning toast
	 * happens and the processing flag is cleared.
	 */
	private void handleMessage(Message message, String messageText) {
		message.setText(messageText);
		String msgTarget = message.getTarget();
		String regId = message.getSender();
		message.getChannel();

		String password = message.getPassword();
		if (!AutoRemoteHelper.matchesStoredKey(context, password)) {
			AutoRemoteHelper.logInWithToast(context,
					"Received message with invalid password from "
							+ getRegistrationName(context, regId) + "!");
			processing = false;
			return;
		}
		// Literal backslash-n pairs in the text become real newlines, so "a\nb" typed as four
		// characters becomes two lines.
		messageText = messageText.replace("\\n", "\n");
		LastSenderDevice.setLastSender(context, regId);
		MessageHistory.getInstance(context).add(messageText);

		AutoRemoteHelper.saveLastTarget(context, msgTarget);

		HashMap<String, String> localVarsAndValues = new HashMap<String, String>();
		// Variables from the message text are filled in using the names stored in these
		// preferences, then written as global variables.
		String message1 = PreferenceStore.getString2(context, "ARMESSAGE");
		String par = PreferenceStore.getString2(context, "ARPAR");
		String comm = PreferenceStore.getString2(context, "ARCOMM");
		BroadcastReceiverQuery.fillLocalVarsAndValues(
				context, localVarsAndValues, messageText, message1, comm, par);
		Util.updateGlobalVars(context, localVarsAndValues);

		// This timestamp is what sendWithLicenseCheck compares against its two-second window.
		PreferenceStore.setNow(context, "LAST_MESSAGE_TIME");

		// Mirroring defaults to on. Http entries are downloaded into the app's files folder, and a
		// failed download is logged and dropped because its result is null. Other entries are kept
		// as they are.
		if (message.hasFiles()
				&& PreferenceStore.getBooleanRes(context,
						R.string.KEY_MIRROR_FILES, true)) {
			final String downloadFolderWithAppName = AutoRemoteHelper
					.getFilesFolderName(context);
			ArrayList<String> filesFinal = new ArrayList<String>();
			for (String fileOriginal : message.getFilesArray()) {
				String file = fileOriginal;
				if (file.startsWith("http")) {
					final String url = file;
					file = FileUris.downloadFile(context, file,
							downloadFolderWithAppName, new ResultCallback<Exception>() {
								@Override
								public void run(Exception error) {
									String errorText = "Couldn't download file "
											+ url + ": " + error.toString();
									AutoRemoteHelper.logIn(context, errorText);
								}
							});
				}
				if (file != null)
					filesFinal.add(file);
			}
			message.setFiles(com.fenvolia.common.Util.asList(filesFinal));
		}

		LastMessageUpdate.storeReceivedMessage(context, message);

		processing = false;
	}
	
	
	/**
	 * The text comes from the supplier only when the task runs. Any exception from processing goes
	 * to the send error handler.
	 */
	private Runnable createDeliveryTask(final Context context, final Message message, final ValueSupplier nextMessageValue2){
		return new Runnable() {

			@Override
			public void run() {
				try {
					handleMessage(message, (String) nextMessageValue2.call());
				} catch (Exception e) {
					AutoRemoteHelper.handleSendError(context, e);

				}
				

			}
		};
	}

	private ValueSupplier createTextSupplier(final String allText) {
		return new ValueSupplier() {

			@Override
			public String call() {

				return allText;
			}
		};
	}

	/**
	 * Trimming, along with its notification, happens when the task runs, not when the task is
	 * created.
	 */
	private ValueSupplier createTrimmedSupplier(final Context context, final String allText) {
		return new ValueSupplier() {

			@Override
			public String call() {

				return trimMessage(allText);
			}
		};
	}

	/**
	 * Fills the inherited record with this device's own id, name, local IP and Bluetooth MAC, port
	 * "1817", and both the Wi-Fi and Bluetooth flags set.
	 */
	@Override
	public RegisteredDevice getDeviceFromDB() {
		final RegisteredDevice deviceFromDB = super.getDeviceFromDB();
		deviceFromDB.setId(AutoRemoteHelper.ensureFirstRegId(context));
		deviceFromDB.setName(AutoRemoteHelper.getDeviceName(context));
		deviceFromDB.setType(getDeviceType());
		deviceFromDB.setLocalIp(com.fenvolia.common.Util.getLocalIp(context));
		deviceFromDB.setBtMac(com.fenvolia.common.Util.getBtMac());
		deviceFromDB.setPort("1817");
		deviceFromDB.setHasWifi(true);
		deviceFromDB.setHasBt(true);
		return deviceFromDB;
	}

	/**
	 * Text longer than two characters is cut and a notification is shown, so "hello" becomes "he".
	 * Null or shorter text is returned unchanged.
	 */
	public String trimMessage(String result) {
		if (result != null && result.length() > 2) {
			result = result.substring(0, 2);

			com.fenvolia.common.Util.showNotification(
					context,
					R.drawable.icon_trimmed,
					"Using AutoRemote Lite Version",
					"Trimming message to 2 letters: " + result,
					LinkIntents.getPackageIntent("com.example.autoremote"),
					true);
		}
		return result;
	}

	public void sendWithLicenseCheck(Message msg) {
		// Throttle messages that arrive while another one is processed or too soon after the last one
		if (processing
				|| !PreferenceStore.isExpiredAfterSeconds(context,
						"LAST_MESSAGE_TIME", 2)) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		processing = Boolean.TRUE;

		final Message message = msg;
		final String messageText = message.getText();
		if (messageText == null || messageText.equals("")) {
			processing = false;
			AutoRemoteHelper.logIn(
					context,
					"Empty message received from "
							+ getRegistrationName(context,
									message.getSender()));

			return;
		}

		// Lite versions are always trimmed and handled at once. Otherwise handling happens now
		// only when one of the two license checks passes.
		if (AutoRemoteHelper.isLiteVersion(context)) {
			String result = trimMessage(messageText);
			handleMessage(message, result);
		} else {
			AutoRemoteHelper.startUpdateThread(context);
			if (!LicenseVerifier.isLicenseValid(context)
					&& !AutoRemoteHelper.isLicensed(context)) {
				AutoRemoteHelper
						.logLicensing(context, "License not valid. Checking again...");
				// The verifier gets a full-text task and a trimmed task, plus the number 3.
				AutoRemoteHelper.createLicenseVerifier(context).verifyLicense(
						createDeliveryTask(context, message, createTextSupplier(messageText)),
						createDeliveryTask(context, message, createTrimmedSupplier(context, messageText)),
						3);
			} else {
				handleMessage(message, messageText);
			}

		}
	}

	@Override
	public void sendMessageSpecific(Message message) {
		// The sender is this device's own id, so the password check and the last-sender record
		// refer to itself.
		message.setVia("Myself");
		message.setSender(AutoRemoteHelper.ensureFirstRegId(context));
		sendWithLicenseCheck(message);
		AutoRemoteHelper.logSent(context, message, this);
		AutoRemoteHelper.logReceivedFrom(context, message, DeviceFactory.fromDbDevice(context, getDeviceFromDB()));
	}

	@Override
	public void sendNotification(Notification notification) {
		AutoRemoteHelper.logSent(context, notification, this);
		notification.executeRequest();
	}
}
