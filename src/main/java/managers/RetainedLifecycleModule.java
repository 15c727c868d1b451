package managers;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import lifecycle.ActivityRetainedScopeLifecycle;

public final class RetainedLifecycleModule {
    private RetainedLifecycleModule() {
    }

    public static ActivityRetainedScopeLifecycle provideRetainedLifecycle() {
        return new ActivityRetainedScopeLifecycle(ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle());
    }
}
