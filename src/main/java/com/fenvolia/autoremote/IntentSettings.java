/*
 * A Tasker action that sets three boolean app preferences, with the keys
 * pref_fallbacktochrome_key, pref_skiplocalip_key and pref_skippublicip_key. The values come from
 * strings stored in the action. fire applies each stored value through changeBooleanSetting and
 * then reports success. The blurb shows each value as its yes/no label. Like the query action, it
 * also exports device variables under the "ar" prefix.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityConfigSettings;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.autoremote.device.DevicesForQuery;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

import java.util.HashMap;

public class IntentSettings extends IntentTaskerActionPlugin {

    public IntentSettings(Context context) {
        super(context);
    }

    public IntentSettings(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.keyFallbackToChrome);
        addStringKey(R.string.keySkipLocalIp);
        addStringKey(R.string.keySkipPublicIp);
    }

    @Override
    public void fillLocalVarsAndValues(HashMap vars) {
        super.fillLocalVarsAndValues(vars);

        // The device list goes through DevicesForQuery, so its variables use the "ar" prefix.
        vars.putAll(getLocalVarAndValues(context, "ar", new DevicesForQuery(context, Devices.getAll(context))));
    }

    @Override
    public ActionFireResult fire() {

        // Each argument is the stored yes/no string, not a boolean, and is null when that field
        // was never set. changeBooleanSetting receives it as it is.
        changeBooleanSetting(getFallbackToChrome(), R.string.pref_fallbacktochrome_key);
        changeBooleanSetting(getSkipLocalIp(), R.string.pref_skiplocalip_key) ;
        changeBooleanSetting(getSkipPublicIp(), R.string.pref_skippublicip_key);
        return new ActionFireResult(true);
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigSettings.class;
    }

    protected String buildBlurb() {
        StringBuilder builder = new StringBuilder();
        // Each line is added only if appendIfNotNull accepts the label, so a setting left unset
        // can drop out of the blurb.
        appendIfNotNull(builder, "Fallback to Chrome", getFallbackToChromeLabel() );
        appendIfNotNull(builder, "Skip Local Ip", getSkipLocalIpLabel() );
        appendIfNotNull(builder, "Skip Public Ip", getSkipPublicIpLabel() );

        return builder.toString();
    }

    @Override
    public void setExtraStringBlurb() {
        super.setExtraStringBlurb(buildBlurb());
    }

    public String getFallbackToChrome() {
        return getTaskerValue(R.string.keyFallbackToChrome);
    }

    public String getFallbackToChromeLabel() {
        // The entries and values arrays are passed as a pair so that the stored value can be shown
        // as its display label.
        return getEntryFromListValue(R.array.list_yes_no_entries, R.array.list_yes_no_values, getFallbackToChrome());
    }
    public String getSkipLocalIp() {
        return getTaskerValue(R.string.keySkipLocalIp);
    }

    public String getSkipLocalIpLabel() {
        return getEntryFromListValue(R.array.list_yes_no_entries, R.array.list_yes_no_values, getSkipLocalIp());
    }

    public String getSkipPublicIp() {
        return getTaskerValue(R.string.keySkipPublicIp);
    }

    public String getSkipPublicIpLabel() {
        return getEntryFromListValue(R.array.list_yes_no_entries, R.array.list_yes_no_values, getSkipPublicIp());
    }
}
