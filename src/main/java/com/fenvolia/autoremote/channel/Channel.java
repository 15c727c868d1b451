/*
 * A named channel that groups device registration ids, persisted through the ChannelDatabase
 * singleton. The id list lives in memory, is written to the database as a JSON array and rebuilt
 * from it on read, and is resolved to Device objects through DeviceFactory for display. Changes
 * reach storage only through the AndSave methods, which delegate to the database.
 */
package com.fenvolia.autoremote.channel;

import android.content.Context;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.autoremote.device.Device;
import com.fenvolia.autoremote.device.DeviceFactory;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.common.entities.BaseEntity;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class Channel extends BaseEntity{
	private ChannelDatabase database;
	/**
	 * The database is looked up on the first save or removal and reused for later calls.
	 */
	private ChannelDatabase getDatabase(Context context) {
		if (database==null) database = ChannelDatabase.getInstance(context);
		return database;
	}
	
	private String uuid = null;
	
	@Override
	public Object getIdObject() {
		return getId();
	}

	/**
	 * A channel without a stored id gets a random UUID on first request and keeps it, so unsaved
	 * channels still have a stable key; setId replaces it when a row is loaded.
	 */
	@Override
	public String getId() {
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
		}
		return uuid;
	}
	
	private String name;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setId(String id) {
		uuid = id;	
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	public Channel() {
	}
	
	public Channel(String name) {
		this.name = name;
	}
	
	/**
	 * Duplicates are ignored, so adding the same id twice leaves one entry.
	 */
	public void addRegId(String regId) {
		if (!getRegIds().contains(regId)) getRegIds().add(regId);
	}
	
	public void addRegIdAndSave(Context context, String regId) {
		addRegId(regId);
		getDatabase(context).update(this);
	}
	
	public void removeRegIdAndSave(Context context, String regId) {
		getDatabase(context).removeRegIdFromChannel(this, regId);
	}
	
	public Devices getDevices(Context context) {
		Devices devices = new Devices();
		for(String regId: (ArrayList<String>) getRegIds()) {
			devices.add(DeviceFactory.getDevice(context, regId));
		}
		return devices;
	}
	
	public String getDeviceNames(Context context) {
		int i = 0;
		StringBuilder sb = new StringBuilder();
		Devices list = getDevices(context);
		for(Device device: list) {
			
			if (i>0) sb.append(", ");
			
			sb.append(device.getName());
			
			i++;
		}
		
		return sb.toString();
	}
	
	
	private ArrayList regIds;
	
	public ArrayList getRegIds() {
		if (regIds == null) regIds = new ArrayList();
		return regIds;
	}

	public String getRegIdsJson() {
		JSONArray array = new JSONArray();
		for(String regId: (ArrayList<String>) getRegIds()) {
			array.put(regId);
		}
		return array.toString();
	}

	
	/**
	 * Appends to the current list rather than replacing it, deduplicating through addRegId; for
	 * example ["a","a","b"] yields a and b. Malformed JSON is reported through handleSendError,
	 * and ids added before the failure are kept.
	 */
	public void setRegIdsFromJson(Context context, String json) {
		try {
			JSONArray array = new JSONArray(json);
			for(int i = 0; i < array.length(); i++) {
				String regId = (String) array.getString(i);
				addRegId(regId);				
			}
		} catch (JSONException e) {
			AutoRemoteHelper.handleSendError(context, e);
		}		
	}

	
}
