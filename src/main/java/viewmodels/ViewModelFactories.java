package viewmodels;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class ViewModelFactories {
    private ViewModelFactories() {
    }

    /** Gives Hilt's default ViewModel factory for an activity. */
    public interface ActivityFactoryEntryPoint extends DefaultViewModelFactories.ActivityEntryPoint {
        ViewModelFactorySource getViewModelFactorySource();

        @Override
        default DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return getViewModelFactorySource().factory;
        }
    }

    public static final class ViewModelFactorySource {
        final DefaultViewModelFactories.InternalFactoryFactory factory;

        ViewModelFactorySource(DefaultViewModelFactories.InternalFactoryFactory factory) {
            this.factory = factory;
        }
    }
}
