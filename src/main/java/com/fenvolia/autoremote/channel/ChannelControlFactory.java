/*
 * Creates the row control for each channel in the list adapter; the generic entry point casts the
 * entity to Channel, so passing any other entity throws ClassCastException.
 */
package com.fenvolia.autoremote.channel;

import android.app.Activity;

import com.fenvolia.common.adapter.EntityAdapter;
import com.fenvolia.common.control.EntityControl;
import com.fenvolia.common.control.EntityControlFactory;
import com.fenvolia.common.entities.BaseEntity;

public class ChannelControlFactory implements EntityControlFactory {

	@Override
	public EntityControl createControl(Activity context, BaseEntity entity, EntityAdapter adapter) {
		return createChannelControl(context, (Channel) entity, adapter);
	}

	public ChannelControl createChannelControl(Activity context, Channel channel, EntityAdapter adapter) {
		return new ChannelControl(context, channel, adapter);

	}

}
