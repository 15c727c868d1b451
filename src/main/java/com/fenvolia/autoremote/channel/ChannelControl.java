/*
 * Renders one channel row: its name, the comma-separated names of its member devices, and a
 * quick-message button that opens a text input dialog and sends the entered text to the channel's
 * devices through a DeviceGroup.
 */
package com.fenvolia.autoremote.channel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import dialogs.InputDialogs;
import callbacks.ResultCallback;

import com.fenvolia.autoremote.R;
import com.fenvolia.autoremote.device.DeviceGroup;
import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.EntityControl;
import com.fenvolia.common.entities.BaseEntity;

public class ChannelControl extends EntityControl{

	public ChannelControl(Activity context, Channel item, EntityAdapter adapter) {
		super(context, item, adapter);
	}

	@Override
	public void bindEntity(BaseEntity entity) {
		bindViews((Channel) entity);
	}

	public void bindViews(final Channel channel) {
		((TextView)findViewById(R.id.tvName)).setText(channel.getName());	
		((TextView)findViewById(R.id.tvDeviceNames)).setText(channel.getDeviceNames(activity));
		ImageButton buttonAdd = (ImageButton) findViewById(R.id.buttonQuickMessage);
		// The button is made non-focusable so it does not take focus from the list row that
		// contains it.
		buttonAdd.setFocusable(false);
		buttonAdd.setFocusableInTouchMode(false);
		buttonAdd.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				InputDialogs.showInput(activity, "Send Quick Message", "Input your message", new ResultCallback() {
					
					@Override
					public void run(Object result) {
						sendMessage((String) result);
					}

					public void sendMessage(String message) {
						// The group is looked up by channel name, not by the channel's id, each
						// time a message is sent.
						new DeviceGroup(activity, channel.getName()).sendMessage(message);
					}
					
				});
			}
			
		});
		
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.view_group;
	}
		
}
