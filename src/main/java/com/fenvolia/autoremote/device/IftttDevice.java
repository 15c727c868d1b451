/*
 * Sends a message as an IFTTT webhook trigger on its own thread. The command parts of the text,
 * followed by the message's file entries, become the numbered query parameters value1, value2 and
 * so on. The event name is the first command parameter, or the whole text when there are none, and
 * this device's id is the key in the URL. A reply containing "Congratulations" counts as success;
 * anything else, including a null text or an IOException, is logged as unable to send.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.communication.Message;
import com.fenvolia.common.tasker.MessageAndCommand;
import com.fenvolia.common.tasker.Util;
import com.fenvolia.common.web.HttpRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;

public class IftttDevice extends Device {

	public IftttDevice(Context context) {
		super(context);
	}

	@Override
	protected void sendMessageSpecific(final Message message) {
		// The GET blocks, so it runs off the caller's thread.
		Thread thr = new Thread() {
			public void run() {
				HttpRequest httpRequest = new HttpRequest();
				String result = null;
				boolean success = false;
				String messageText = null;
				try {
					messageText = message.getText();
					if (messageText != null) {
						MessageAndCommand messageAndCommand = Util
								.getMessageAndCommand(messageText);
						messageAndCommand.setMessage(messageText);

						// Starting at 1 makes the first parameter use "?" and the rest use "&".
						int count = 1;
						StringBuilder postData = new StringBuilder();
						for (String command : messageAndCommand.getCommand()) {
							count = appendValue(postData, count, command);
						}
						for (String file : message.getFilesArrayList()) {
							count = appendValue(postData, count, file);
						}

						String eventName = null;
						ArrayList<String> commandParams = messageAndCommand
								.getCommandParams();
						if (commandParams.size() > 0)
							eventName = commandParams.get(0);
						else
							eventName = messageText;
						// The base URL goes in front only after the parameters are built. For
						// event "door open", the URL becomes
						// base/trigger/door+open/with/key/<id>?value1=...
						postData.insert(
								0,
								MessageFormat
										.format(AutoRemoteHelper.getIftttBaseUrl(context) + "/trigger/{0}/with/key/{1}",
												urlEncode(eventName), IftttDevice.this.getId()));
						result = httpRequest.sendGet(postData
								.toString()).getResult();

						success = (result != null && result.contains("Congratulations"));
						if (success) {
							AutoRemoteHelper.logSent(context, message,
									IftttDevice.this);
						}
					}
					if (!success)
						AutoRemoteHelper.logUnableToSend(context, messageText
								+ " - " + result, IftttDevice.this);
				} catch (IOException e) {
					e.printStackTrace();
					AutoRemoteHelper.logUnableToSend(context, messageText
							+ " - " + e.getMessage(), IftttDevice.this);
				}
			}

	

		};
		thr.start();
	}

	/**
	 * Returns null if UTF-8 is not supported, which the platform always supports.
	 */
	private String urlEncode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * For count 1 and value "a b", this appends "?value1=a+b" and returns 2, so the next call
	 * appends "&value2=...".
	 */
	private int appendValue(StringBuilder postData, int count, String value) {
		postData.append((count == 1 ? "?" : "&") + "value" + count + "="
				+ urlEncode(value));
		return ++count;
	}

	@Override
	public String getDeviceType() {
		return "ifttt";
	}

	@Override
	public boolean canReceiveFiles() {
		return true;
	}
	@Override
	protected int getSendMessageAchievementResId() {
		return R.string.achievement_sendifttt;
	}

	@Override
	public int getReceivedMessageAchievementResId() {
		return R.string.achievement_recevedfromifttt;
	}
	@Override
	public int getDrawableResId() {
		return 2131623936;
	}
}
