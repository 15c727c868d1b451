/*
 * Base for an update sent to Tasker. It holds a payload, its creation time, the last query time,
 * and a message id used for equality and hashing. The constructor records the time, may log the
 * update, may ask Tasker to query the plugin through IntentTaskerPlugin, and then calls the init
 * hook. Subclasses supply the config activity class and the log writer, and may override the
 * empty-update, passthrough and string hooks.
 */
package com.fenvolia.common8;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.Date;
import java.util.HashMap;

public abstract class TaskerPluginUpdate {
    private Object update;
    private long lastQueriedTime;
    private long time;

    public void addVariables(HashMap<String, String> taskerVars, String localVarName) {
        // getUpdate may substitute getEmptyUpdate; if the payload is still null, no variables are
        // added.
        if (getUpdate() == null) return;
        taskerVars.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, localVarName, getUpdate()));
    }

    public void addVariables(HashMap<String, String> taskerVars, String localVarName, Object oc) {
        if (oc == null) return;
        taskerVars.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, localVarName, oc));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaskerPluginUpdate)) return false;
        TaskerPluginUpdate taskerPluginUpdate = (TaskerPluginUpdate) o;
        // Equality and hashCode use only messageId, so updates with different payloads but the
        // same id are equal.
        return taskerPluginUpdate.getMessageId() == getMessageId();
    }

    public Context getContext() {
        return context;
    }

    public long getLastQueriedTime() {
        return lastQueriedTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getTime() {
        return time;
    }

    public Object getUpdate() {
        // Fills a missing payload from getEmptyUpdate. The base hook returns null, so the field
        // may stay null.
        if (update == null) {
            update = getEmptyUpdate();
        }
        return update;
    }

    @Override
    public int hashCode() {
        return getMessageId();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLastQueriedNow() {
        setLastQueriedTime(new Date().getTime());
    }

    public void setLastQueriedTime(long lastQueriedTime) {
        this.lastQueriedTime = lastQueriedTime;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setTime(long timeLastGuess) {
        time = timeLastGuess;
    }

    public void setUpdate(Object update) {
        this.update = update;
    }

    @Override
    public String toString() {
        if (update != null) return update.toString();
        return super.toString();
    }

    public boolean wasLessThanMilissecondsAgo(long milliseconds) {
        long time = getTime();
        long currentTime = new Date().getTime();
        // Measured from the creation time or setTime, not from the last query. For example,
        // created 500 ms ago with a limit of 1000 gives true.
        return currentTime - time < milliseconds;
    }

    protected boolean addPassthroughData() {
        return false;
    }

    protected abstract Class getActivityConfigClass();

    protected Object getEmptyUpdate() {
        return null;
    }

    protected String getUpdateString(Object update) {
        if (update == null) return "";
        return update.toString();
    }

    protected String getUpdateTypeName() {
        return getUpdate().getClass().getName();
    }

    protected void init() {

    }

    protected void requestQuerySetOk(Context context) {
        // Passthrough mode sends the payload with the query request. Either way, the returned id
        // becomes messageId and the last query time is set to now.
        if (!addPassthroughData()) {
            messageId = IntentTaskerPlugin.RequestQuerySetOk(context, getActivityConfigClass());
        } else {
            messageId = IntentTaskerPlugin.RequestQuerySetOkWithPassthroughData(context, getActivityConfigClass(), getUpdate());
        }
        setLastQueriedNow();
    }

    protected TaskerPluginUpdate(Context c, Object update, boolean log, boolean alsoRequestQuery) {
        context = c;
        this.update = update;
        time = new Date().getTime();
        if (log) {
            // These overridable calls run during construction, before any subclass fields are
            // initialised.
            insertLog(String.format("New %s: %s;", getUpdateTypeName(), getUpdateString(update)));
        }
        // A query is requested only when asked for and a config activity class exists.
        if (alsoRequestQuery && (getActivityConfigClass() != null)) {
            requestQuerySetOk(c);
        }
        init();
    }

    protected TaskerPluginUpdate(Context c, Object update, boolean log) {
        this(c, update, log, true);
    }

    protected abstract void insertLog(String line);

    protected Context context;

    private int messageId;
}
