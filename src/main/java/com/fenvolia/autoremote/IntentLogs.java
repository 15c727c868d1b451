/*
 * Tasker action plugin that can clear the log, write a user-supplied message to it, or do both. It
 * always reports success.
 */
package com.fenvolia.autoremote;

import callbacks.ResultCallback;

import logging.MessageLogger;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityManipulateLogs;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

public class IntentLogs extends IntentTaskerActionPlugin {
	@Override
	protected void addKeysToList() {
		addBooleanKey(R.string.pluginpropclearlogs);
		addStringKey(R.string.pluginpropwritelogmessage);
	}

	public IntentLogs(Context context) {
		super(context);
	}

	public IntentLogs(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public void fire(ResultCallback receiver) {
		// Clearing runs before writing, so a message configured together with a clear ends up in
		// the freshly emptied log.
		if(shouldClearLogs()){
			MessageLogger.clearLogs(context);
		}
		if(hasLogMessage()){
			AutoRemoteHelper.logUser(context, getLogMessage());
		}
		receiver.run(new ActionFireResult(true));
	}

	@Override
	protected Class getConfigActivity() {
		return ActivityManipulateLogs.class;
	}
	
    /**
     * For example, clear enabled with message "hi" gives "Clearing Logs;" followed by a newline
     * and "Writing log message \"hi\";". With neither setting, the blurb is an empty string.
     */
    protected String buildBlurb() {
        StringBuilder b = new StringBuilder();
        if(shouldClearLogs()){
        	b.append("Clearing Logs;");
        }
        String message = getLogMessage();
        if(isNotEmpty(message)){
        	if(b.length()>0) b.append("\n");
        	b.append("Writing log message \"");
        	b.append(message);
        	b.append("\";");        	
        }
		return b.toString();
	}
	
	@Override
    public void setExtraStringBlurb() {
        super.setExtraStringBlurb(buildBlurb());
    }

	
	public String getLogMessage(){
		return getTaskerValue(R.string.pluginpropwritelogmessage);
	}
	
	public boolean hasLogMessage(){
		return isNotEmpty(getLogMessage());
	}
	
	/**
	 * Null and "" both count as empty. A message of only spaces still counts as a message.
	 */
	public boolean isNotEmpty(String value){
		return value!=null && !value.equals("");
	}
	
	public boolean shouldClearLogs(){
		return getTaskerValue(R.string.pluginpropclearlogs,false);
	}

}
