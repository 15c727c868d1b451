package modules;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/** Hands the application to the graph's providers. */
public final class AppContextModule {
    final ApplicationContextModule module;

    public AppContextModule(Context context) {
        module = new ApplicationContextModule(context);
    }
}
