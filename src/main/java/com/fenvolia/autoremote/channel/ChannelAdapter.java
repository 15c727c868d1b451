/*
 * Binds a ChannelList to the generic entity list adapter, which uses the supplied control factory
 * to build a row for each channel in the ListView.
 */
package com.fenvolia.autoremote.channel;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.EntityControlFactory;

public class ChannelAdapter extends EntityListAdapter {

	public ChannelAdapter(Activity context, ChannelList data, EntityControlFactory controlFactory, ListView list) {
		super(context, data, controlFactory, list);
	}

}
