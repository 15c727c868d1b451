package intentfactories;

import android.content.Context;

import com.fenvolia.autoremote.IntentCommunication;
import com.fenvolia.autoremote.IntentMessageFailed;
import com.fenvolia.autoremote.IntentRemote;
import com.fenvolia.autoremote.IntentRemoteEvent;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPluginFactory;

/** AutoRemote's plug-in conditions and events. */
public class QueryIntentFactory extends IntentTaskerPluginFactory<IntentTaskerConditionPlugin> {
    public QueryIntentFactory(Context context) {
        super(context);
    }

    @Override
    protected Class[] getPluginClasses() {
        return new Class[]{IntentRemote.class, IntentRemoteEvent.class, IntentCommunication.class, IntentMessageFailed.class, com.fenvolia.common.tasker.IntentCommand.class};
    }
}
