/*
 * Stores channels in one SQLite table with a name column and a regId column that holds each
 * channel's ids as a JSON array. The generic DatabaseHelper runs inserts, updates and queries,
 * calling back into putFields, readFields, createItem and createList to map rows to Channel
 * objects. The add and remove methods keep the rule that a channel is deleted when its last id is
 * removed.
 */
package com.fenvolia.autoremote.channel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import app.db.DatabaseHelper;

import com.fenvolia.autoremote.AutoRemoteHelper;
import com.fenvolia.common.entities.BaseEntity;

import java.util.ArrayList;

public class ChannelDatabase extends DatabaseHelper {
	public static final int DATABASE_VERSION = 3;
	public static final String DATABASE_NAME = "channels";
	public static final String TABLE_CHANNELS = "channel";
	
	private static ChannelDatabase instance = null;
	
	private ChannelDatabase(Context context) {
		super(context, DATABASE_NAME,DATABASE_VERSION);
	}
	
	@Override
	protected void handleError(Context context, Throwable error) {
		AutoRemoteHelper.handleSendError(context, error);
	}
	

	/**
	 * One process-wide instance, created with the first caller's context; synchronized so
	 * concurrent first calls do not create two.
	 */
	public static synchronized ChannelDatabase getInstance(Context context)
	   {
	      if (instance == null)
	         instance = new ChannelDatabase(context);
	      return instance;
	   }
	

	/**
	 * Adds the id to every stored channel with this name, or creates and inserts a new channel
	 * when none exists, so the name acts as the lookup key.
	 */
	public void addRegIdForName(String name, String regId) {
		ChannelList existingChannelsByName = getChannelsByName(name);
		if (existingChannelsByName.size()>0) {
			for(Channel existingChannel: existingChannelsByName) {
				existingChannel.addRegId(regId);
				update(existingChannel);
			}
		}else {
			Channel channel = new Channel(name);
			channel.addRegId(regId);
			insert(channel);			
		}		
	}
	
	public void removeRegIdFromChannel(Channel existingChannel, String regId) {
		if (existingChannel == null) return;
		// A null id means removing the whole channel.
		if (regId == null) {
			deleteItem(existingChannel);
			return;
		}
		
		if (existingChannel.getRegIds().contains(regId)) {
			existingChannel.getRegIds().remove(regId);
			// Removing the last id deletes the channel row instead of saving an empty list.
			if (existingChannel.getRegIds().size() ==0) {
				deleteItem(existingChannel);
			}else {
				update(existingChannel);
			}
		}
	}
	
	public void removeRegIdForName(String name, String regId) {
		if (name == null) return;
		ChannelList existingChannelsByName = getChannelsByName(name);
		for(Channel existingChannel: existingChannelsByName) {
			removeRegIdFromChannel(existingChannel, regId);
		}
	}
	
	public void removeRegIdEverywhere(String regId) {
		ChannelList all = (ChannelList) getAll();
		for(Channel channel: all) {
			removeRegIdFromChannel(channel, regId);
		}
	}

	protected void putChannelValues(ContentValues values, Channel channel) {
		values.put("name", channel.getName());
		values.put("regId", channel.getRegIdsJson());
		
	}
	/**
	 * The regId column is parsed back through setRegIdsFromJson, which reports bad JSON using the
	 * helper's context.
	 */
	protected void readChannel(Channel channel, Cursor cursor) {
		channel.setId(cursor.getString(cursor.getColumnIndex("id")));
		channel.setName(cursor.getString(cursor.getColumnIndex("name")));
		channel.setRegIdsFromJson(context,cursor.getString(cursor.getColumnIndex("regId")));		
	}
	
	/**
	 * Any schema version change drops the table and recreates it, so all stored channels are lost
	 * on upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE "+TABLE_CHANNELS);
		onCreate(db);
	}
	

	@Override
	protected String getTableName() {
		return TABLE_CHANNELS;
	}

	/**
	 * Concatenates every channel's ids without deduplication, so an id that belongs to two
	 * channels appears twice.
	 */
	public ArrayList getAllRegIds() {
		ArrayList regIds = new ArrayList();
		ChannelList all = (ChannelList) getAll();
		for(Channel channel: all) {
			regIds.addAll(channel.getRegIds());
		}
		return regIds;
	}
	@Override
	protected Channel createItem() {
		return new Channel();
	}

	@Override
	protected ChannelList createList() {
		return new ChannelList();
	}
	
	@Override
	protected void appendColumns(StringBuilder createCommand) {
		appendTextColumn(createCommand, "name");
		appendTextColumn(createCommand, "regId");
	}
	
	@Override
	protected void putFields(ContentValues values, BaseEntity item) {
		putChannelValues(values, (Channel) item);
	}
	@Override
	protected void readFields(BaseEntity item, Cursor cursor) {
		readChannel((Channel) item, cursor);		
	}
	
	public ChannelList getChannelList() {
		return (ChannelList) getAll();
	}

	public ChannelList getChannelsByName(String channelName) {
		return (ChannelList) queryByPairs(new Pair<String,Object>("name",channelName));		
	}
}
