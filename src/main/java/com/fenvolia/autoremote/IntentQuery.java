/*
 * A Tasker action whose firing does no work and always reports success. Its useful output comes
 * from fillLocalVarsAndValues, which exports the device list under the "ar" prefix. It also
 * exports this device's name, its registration key and the stored running state of the Wi-Fi and
 * Bluetooth background services. The configuration screen is ActivityConfigQuery, and the blurb is
 * a fixed label.
 */
package com.fenvolia.autoremote;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoremote.activity.ActivityConfigQuery;
import com.fenvolia.autoremote.device.Devices;
import com.fenvolia.autoremote.device.DevicesForQuery;
import com.fenvolia.autoremote.service.ServiceBackgroundTaskerActionAutoRemoteBluetooth;
import com.fenvolia.autoremote.service.ServiceBackgroundTaskerActionAutoRemoteWifi;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.BackgroundServiceBase;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

import java.util.HashMap;

public class IntentQuery extends IntentTaskerActionPlugin {

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
    }

    @Override
    public void fillLocalVarsAndValues(HashMap vars) {
        super.fillLocalVarsAndValues(vars);

        // DevicesForQuery wraps the list from Devices.getAll so that the base helper can turn it
        // into variables whose names start with "ar".
        vars.putAll(getLocalVarAndValues(context, "ar", new DevicesForQuery(context, Devices.getAll(context))));
        // These keys are put after putAll, so they replace any entries of the same name that came
        // from the device list.
        vars.put("arownname", AutoRemoteHelper.getDeviceName(context));
        vars.put("arownkey", AutoRemoteHelper.ensureFirstRegId(context));
        vars.put("arservicewifi", BackgroundServiceBase.getServiceStatusPref(context, ServiceBackgroundTaskerActionAutoRemoteWifi.class));
        vars.put("arservicebt", BackgroundServiceBase.getServiceStatusPref(context, ServiceBackgroundTaskerActionAutoRemoteBluetooth.class));
    }

    @Override
    public ActionFireResult fire() {

        // Firing has nothing to perform because the variables are supplied separately, so success
        // is returned unconditionally.
        return new ActionFireResult(true);
    }

    @Override
    protected Class getConfigActivity() {
        return ActivityConfigQuery.class;
    }

    protected String buildBlurb() {
        StringBuilder builder = new StringBuilder();
        builder.append("Querying AutoRemote Devices");

        return builder.toString();
    }

    @Override
    public void setExtraStringBlurb() {
        super.setExtraStringBlurb(buildBlurb());
    }

    public IntentQuery(Context context) {
        super(context);
    }

    public IntentQuery(Context context, Intent intent) {
        super(context, intent);
    }

}
