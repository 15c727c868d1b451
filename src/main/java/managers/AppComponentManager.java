package managers;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/** Creates the application's root component once, on first use. */
public final class AppComponentManager implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager manager;

    public AppComponentManager(ComponentCreator creator) {
        manager = new ApplicationComponentManager(creator);
    }

    @Override
    public Object generatedComponent() {
        return manager.generatedComponent();
    }
}
