package lifecycle;

import dagger.hilt.android.ViewModelLifecycle;

/** The lifecycle of a ViewModel component, as Hilt hands it to the builder. */
public final class ViewModelScopeLifecycle {
    public final ViewModelLifecycle lifecycle;

    public ViewModelScopeLifecycle(ViewModelLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
}
