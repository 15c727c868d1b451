package managers;

import builders.ActivityScopeBuilder;
import builders.RetainedScopeBuilder;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;

/** The entry points through which Hilt's managers build the retained and activity components. */
public final class ComponentBuilderEntryPoints {
    private ComponentBuilderEntryPoints() {
    }

    public interface RetainedBuilderEntryPoint extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        @Override
        RetainedScopeBuilder retainedComponentBuilder();
    }

    public interface ActivityBuilderEntryPoint extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        @Override
        ActivityScopeBuilder activityComponentBuilder();
    }
}
