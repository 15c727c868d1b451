package modules;

import android.app.Application;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;

public final class AppContextModuleFactory {
    private AppContextModuleFactory() {
    }

    public static Application provideContext(AppContextModule module) {
        return ApplicationContextModule_ProvideApplicationFactory.provideApplication(module.module);
    }
}
