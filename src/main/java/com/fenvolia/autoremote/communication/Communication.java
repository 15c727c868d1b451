/*
 * Base class for messages exchanged between devices, mapping each message to and from a
 * JSONObject. Subclasses supply a type string plus fillJsonFields and fillCommunication; writing
 * puts the shared base params (type, fallback, via) and the local sender id before the subclass
 * fields, while parsing reads via and sender before handing the object to fillCommunication.
 * Getters marked with TaskerVariable expose sender details from a Device looked up once by sender
 * id. The built JSON is cached until resetJson clears it.
 */
package com.fenvolia.autoremote.communication;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.common.tasker.TaskerVariable;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Communication  {
	public static final String TYPE = "type";
	public static final String FALLBACK = "fallback";
	public static final String SENDER = "sender";
	public static final String VIA = "via";
	private static final String COMMUNICATION_OBJECT = "communication_base_params";
	private String sender;
	private boolean fallback;
	private Device senderDevice;
	
	protected Context context;
	
	private String via;
	
	private JSONObject json;


	@TaskerVariable(Label = "Current Time", Name = "time")
	public String getCurrentTime() {
		return (new Date()).toString();
	}

	public boolean shouldInsertLog() {
		return true;
	}
	/**
	 * Every instance starts with the local device's first registration id as its sender; the
	 * parsing constructors overwrite it with the value read from the message.
	 */
	public Communication(Context context) {
		this.context = context;
		setSender(getMyDeviceId(context));
	}
	protected abstract void fillJsonFields(JSONObject response) throws JSONException ;
	protected abstract void fillCommunication(JSONObject response) throws JSONException;
	/**
	 * Builds or reuses the cached JSON and checks for the base params object and a type; with
	 * org.json a missing base params object throws JSONException rather than returning false.
	 */
	public boolean isValidCommunication() throws JSONException {
		JSONObject json = getJsonObject();
		return json.getJSONObject(COMMUNICATION_OBJECT)!=null && getCommunicationType(json)!=null;
	}
	public static String getMyDeviceId(Context context) {
		return AutoRemoteHelper.ensureFirstRegId(context);
	}
	public static boolean getBool(JSONObject json, String field) throws JSONException {
		boolean given = false;
		if (json.has(field)) {
			given = json.getBoolean(field);
		}
		return given;
	}
	
	/**
	 * Any non-empty string counts as true, so "false" yields true and "" yields false; a
	 * non-string value is cast to boolean, and a missing field yields false.
	 */
	public static boolean getBoolFromString(JSONObject json, String field) throws JSONException{
		boolean value;
		if (json.has(field)) {
			Object fieldObject = json.get(field);
			if (fieldObject instanceof String) {
				String stringValue = (String) fieldObject;
				if (stringValue!=null && !stringValue.equals("")) {
					value = true;
				}else {
					value = false;
				}
			}else {
				value = (boolean) fieldObject;
			}
		}else {
			value = false;
		}
		return value;
	}
	
	/**
	 * A missing field and one that cannot be read as an int both give -1, so these cannot be told
	 * apart from a stored -1.
	 */
	public static int getInt(JSONObject json, String field) throws JSONException {
		int iReturn;
		if (json.has(field)) {
			try {
				iReturn = json.getInt(field);
		    } catch (JSONException e) {
		    	iReturn = -1;
		    }
		}else {
			iReturn = -1;
		}
		return iReturn;
	}
	/**
	 * Turns the text "null", which getString returns for a JSON null value, into a Java null; a
	 * missing field also gives null.
	 */
	public static String get(JSONObject json, String field) throws JSONException {
		String given = null;
		if (json.has(field)) {
			given = json.getString(field);
			if (given.equals("null")) {
		    	given = null;
		    }
		}
		return given;
	}
	public static String getCommunicationType(JSONObject json) throws JSONException {
		return json.getJSONObject(COMMUNICATION_OBJECT).getString(TYPE);
	}
	
	/**
	 * The sender written here is always the local device id, not this communication's own sender
	 * field.
	 */
	public static void setCommunicationParams(Context context,JSONObject json, Communication communication) throws JSONException {
		JSONObject communicationBaseParams = new JSONObject();
		communicationBaseParams.put(TYPE, communication.getCommunicationType());
		communicationBaseParams.put(FALLBACK, communication.isFallback());
		communicationBaseParams.put(VIA, communication.getVia());
		json.put(COMMUNICATION_OBJECT,communicationBaseParams);
		json.put(SENDER, getMyDeviceId(context));
	}
	
	public abstract String getCommunicationType() ;
	
	/**
	 * Via and sender are set before fillCommunication runs, so subclasses can rely on them; a
	 * message without the sender key leaves the sender null.
	 */
	private void fillCommunicationBase(JSONObject response) throws JSONException {
		JSONObject communicationBaseParams = response.optJSONObject(COMMUNICATION_OBJECT);
		if (communicationBaseParams != null) {
			setVia(communicationBaseParams.optString(VIA, null));
		}
		
		setSender(get(response,SENDER));
		
		fillCommunication(response);

	}
	
	public void resetJson() {
		json = null;
	}
	public boolean isFallback() {
		return fallback;
	}
	/**
	 * Clears the cached JSON so the next getJsonObject call includes the new flag; setSender and
	 * setVia do not clear it, so once the JSON is built, call resetJson after changing them.
	 */
	public void setFallback(boolean fallback) {
		this.fallback = fallback;
		resetJson();
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	
	/**
	 * Looked up once; changing the sender afterwards does not refresh this cached device.
	 */
	public Device getSenderDevice() {
		if (senderDevice == null) {
			senderDevice = DeviceFactory.getDevice(context, getSender());
		}
		return senderDevice; 
	}
	
	@TaskerVariable(Label = "Sender Name", Name = "sendername")
	public String getLastSenderName() {
		return getSenderDevice().getName();
	}
	
	@TaskerVariable(Label = "Sender Id", Name = "senderid")
	public String getLastSenderId() {
		return getSenderDevice().getId();
	}

	@TaskerVariable(Label = "Sender Local IP", Name = "senderlocalip")
	public String getLastSenderLocalIp() {
		return getSenderDevice().getLocalIp();
	}

	@TaskerVariable(Label = "Sender Type", Name = "sendertype")
	public String getLastSenderType() {
		return getSenderDevice().getDeviceType();
	}
	
	@TaskerVariable(Label = "Sender Public IP", Name = "senderpublicip")
	public String getLastSenderPublicIp() {
		return getSenderDevice().getPublicIp();
	}
	
	@TaskerVariable(Label = "Way the message was sent (BT, Wifi, GCM)", Name = "via")
	public String getVia() {
		return via;
	}
	
	public void setVia(String via) {
		this.via = via;
	}
	
	@TaskerVariable(Label = "Sender Bluetooth Mac Address", Name = "senderbtmac")
	public String getLastSenderBluetoothMacAddress() {
		return getSenderDevice().getBtMac();
	}
	
	public String getName() {
		return "Unknown Communication";
	}
	
	public String getDescription() {
		return getName();
	}
	protected HashMap<String,String> getValuesForDescription() {
		return new HashMap<String,String>();
	}
	
	/**
	 * Joins the non-empty values as key: "value" lines separated by newlines, in HashMap iteration
	 * order; for example {Text=hi, Id=""} gives Text: "hi".
	 */
	public String getDescriptionFromValuesForDescription() {
		StringBuilder sb = new StringBuilder();

		int i = 0;
		HashMap<String,String> values = getValuesForDescription();
		Set<String> keys = values.keySet();
		for(String key: keys) {
			String value = values.get(key);
			if (value!=null && !value.equals("")) {
				if (i > 0) sb.append("\n");
				sb.append(key+": \""+value+"\"");			
				i++;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Parse errors are reported through handleSendError instead of thrown, leaving the object
	 * partly filled.
	 */
	public Communication(Context context, JSONObject response) {
		this(context);
		try {
			fillCommunicationBase(response);
		} catch (JSONException e) {
			AutoRemoteHelper.handleSendError(context, e);
		}
	}

	public Communication(Context context, String response) {
		this(context);
		try {
			fillCommunicationBase(new JSONObject(response));
		} catch (JSONException e) {			
			AutoRemoteHelper.handleSendError(context, e);
		}
	}
	
	
	/**
	 * Synchronized so concurrent callers share one built object; if building throws JSONException,
	 * the error is reported and the partly filled object is still cached and returned.
	 */
	public synchronized JSONObject getJsonObject() {
		if (json == null) {
			json = new JSONObject();
			try {
				Communication.setCommunicationParams(context, json, this);
				fillJsonFields(json);
			} catch (JSONException e) {
				AutoRemoteHelper.handleSendError(context, e);
			}
		}		
		return json;
	}
	
	/**
	 * Returns the same text as toString(); the channel type argument is not used.
	 */
	public String toString(CommunicationChannelType via) {
		return getJsonObject().toString();
	}
	
	@Override
	public String toString() {
		return getJsonObject().toString();
	}
}
