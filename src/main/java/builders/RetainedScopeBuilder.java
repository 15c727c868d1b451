package builders;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import managers.RetainedStateHolder;

/** Hilt's retained component builder under the graph's member names. */
public interface RetainedScopeBuilder extends ActivityRetainedComponentBuilder {
    RetainedScopeBuilder setRetainedStateHolder(RetainedStateHolder holder);

    @Override
    default ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return setRetainedStateHolder(new RetainedStateHolder(holder));
    }
}
