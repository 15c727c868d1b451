/*
 * Tasker event condition plugin with no settings of its own. Its condition is always satisfied and
 * its blurb is fixed text.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import com.fenvolia.autoremote.activity.MessageFailedConfigActivity;

public class IntentMessageFailed extends IntentTaskerConditionPlugin {


    public IntentMessageFailed(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }

    @Override
    protected Class getConfigActivity() {
        return MessageFailedConfigActivity.class;
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    /**
     * True for every query. Any selection of which failures fire the event happens before this
     * check.
     */
    @Override
    public boolean isConditionSatisfied() {
        return true;
    }

    protected String buildBlurb() {
        StringBuilder b = new StringBuilder();
        b.append("Listening for failed messages");
        return b.toString();
    }

    @Override
    public void setExtraStringBlurb() {
        super.setExtraStringBlurb(buildBlurb());
    }

}
