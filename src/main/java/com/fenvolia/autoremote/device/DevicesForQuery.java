/*
 * Wraps a Devices list and exposes its ids, names and types as string arrays labelled for Tasker.
 * Each array is produced by running a mapper over every device through select.
 */
package com.fenvolia.autoremote.device;

import android.content.Context;

import androidx.annotation.Keep;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.tasker.TaskerVariable;

import functional.ValueMapper;

import java.util.ArrayList;

@Keep
public class DevicesForQuery {
	public DevicesForQuery(Context context, Devices devices) {
		this.context = context;
		this.devices = devices;
	}

	private Context context;
	private Devices devices;

	public Devices getDevices() {
		return devices;
	}

	@TaskerVariable(Label = "Device Ids", Multiple = true)
	public String[] getIds() {
		return select(new ValueMapper(){
			@Override
			public Object call(Object device) {
				return ((Device) device).getId();
			}
		});
	}

	@TaskerVariable(Label = "Device Names", Multiple = true)
	public String[] getNames() {
		return select(new ValueMapper(){
			@Override
			public Object call(Object device) {
				return ((Device) device).getName();
			}
		});
	}

	@TaskerVariable(Label = "Device Types", Multiple = true)
	public String[] getTypes() {
		return select(new ValueMapper(){
			@Override
			public Object call(Object device) {
				return ((Device) device).getDeviceType();
			}
		});
	}

	public String[] select(ValueMapper mapper) {
		ArrayList<String> newList = new ArrayList<String>();
		for (Device device : getDevices()) {
			try {
				// A mapper result that is not a String fails this cast and is handled like any
				// other exception below.
				newList.add((String) mapper.call(device));
			} catch (Exception e) {
				// A failing device is reported and skipped, so the array can be shorter than the
				// list: with three devices where one throws, two strings come back.
				AutoRemoteHelper.handleSendError(context, e);
			}
		}
		return newList.toArray(new String[newList.size()]);
	}

	public void setDevices(Devices devices) {
		this.devices = devices;
	}

}
