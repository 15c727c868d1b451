package builders;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import lifecycle.ViewModelScopeLifecycle;

/** Hilt's ViewModel component builder under the graph's member names. */
public interface ViewModelScopeBuilder extends ViewModelComponentBuilder {
    ViewModelScopeBuilder setSavedStateRegistryOwner(SavedStateHandle handle);

    ViewModelScopeBuilder setViewModelLifecycle(ViewModelScopeLifecycle lifecycle);

    @Override
    default ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        return setSavedStateRegistryOwner(handle);
    }

    @Override
    default ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
        return setViewModelLifecycle(new ViewModelScopeLifecycle(lifecycle));
    }
}
