package managers;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

import lifecycle.ActivityRetainedScopeLifecycle;

public final class RetainedComponentManager {
    private RetainedComponentManager() {
    }

    /** Hilt reads the retained lifecycle through this entry point to clear it with the activity. */
    public interface RetainedLifecycleEntryPoint extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        ActivityRetainedScopeLifecycle getRetainedLifecycle();

        @Override
        default ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return getRetainedLifecycle().lifecycle;
        }
    }
}
