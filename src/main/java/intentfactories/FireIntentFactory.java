package intentfactories;

import android.content.Context;

import com.fenvolia.autoremote.IntentBluetoothService;
import com.fenvolia.autoremote.IntentChannelManagement;
import com.fenvolia.autoremote.IntentLogs;
import com.fenvolia.autoremote.IntentManageDevices;
import com.fenvolia.autoremote.IntentQuery;
import com.fenvolia.autoremote.IntentSendMessage;
import com.fenvolia.autoremote.IntentSendNotification;
import com.fenvolia.autoremote.IntentSettings;
import com.fenvolia.autoremote.IntentWifiService;
import com.fenvolia.common.tasker.IntentTaskerActionPluginFactory;

/** AutoRemote's plug-in actions. */
public class FireIntentFactory extends IntentTaskerActionPluginFactory {
    public FireIntentFactory(Context context) {
        super(context);
    }

    @Override
    protected Class[] getPluginClasses() {
        return new Class[]{IntentSendMessage.class, IntentSendNotification.class, IntentQuery.class, IntentSettings.class,
                IntentChannelManagement.class, IntentManageDevices.class, IntentLogs.class, IntentWifiService.class, IntentBluetoothService.class};
    }
}
