package viewmodels;

import builders.ViewModelScopeBuilder;

import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

/** The ViewModel keys and component builder that Hilt's ViewModel factory reads. */
public interface ActivityViewModelEntryPoint extends HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {
    @Override
    ViewModelScopeBuilder getViewModelComponentBuilder();
}
