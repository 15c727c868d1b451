package background;

import android.content.Context;

import com.fenvolia.common.tasker.BackgroundServiceBase;
import com.fenvolia.common.tasker.IntentTaskerActionPluginFactory;

import intentfactories.FireIntentFactory;

/** AutoRemote's background services (Wi-Fi, Bluetooth) read their action through the fire factory. */
public abstract class ServiceBackgroundTaskerActionAutoRemoteBase extends BackgroundServiceBase {
    @Override
    protected IntentTaskerActionPluginFactory getIntentFactory(Context context) {
        return new FireIntentFactory(context);
    }
}
