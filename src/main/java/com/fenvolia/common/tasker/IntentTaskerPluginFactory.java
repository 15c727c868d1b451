package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Builds the plug-in object named by the type key of a host intent's settings bundle. */
public abstract class IntentTaskerPluginFactory<T extends IntentTaskerPlugin> {
    protected final Context context;

    public IntentTaskerPluginFactory(Context context) {
        this.context = context;
    }

    protected abstract Class[] getPluginClasses();

    /** Null when the bundle names none of this factory's classes. */
    public T get(Intent intent) {
        Bundle bundle = intent.getBundleExtra(IntentTaskerPlugin.EXTRA_BUNDLE);
        String type = bundle == null ? null : bundle.getString(IntentTaskerPlugin.KEY_TYPE);
        for (Class pluginClass : getPluginClasses()) {
            if (!pluginClass.getName().equals(type)) continue;
            try {
                return (T) pluginClass.getConstructor(Context.class, Intent.class).newInstance(context, intent);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
