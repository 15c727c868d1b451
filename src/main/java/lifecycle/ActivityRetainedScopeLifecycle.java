package lifecycle;

import dagger.hilt.android.ActivityRetainedLifecycle;

/** The retained component's lifecycle, which Hilt clears when the activity finishes. */
public final class ActivityRetainedScopeLifecycle {
    public final ActivityRetainedLifecycle lifecycle;

    public ActivityRetainedScopeLifecycle(ActivityRetainedLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
