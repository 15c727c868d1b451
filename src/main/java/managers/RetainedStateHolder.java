package managers;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/** The saved state that Hilt hands to the retained component. */
public final class RetainedStateHolder {
    public final SavedStateHandleHolder holder;

    public RetainedStateHolder(SavedStateHandleHolder holder) {
        this.holder = holder;
    }
}
