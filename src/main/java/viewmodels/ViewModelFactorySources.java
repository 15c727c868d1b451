package viewmodels;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

import java.util.Map;

public final class ViewModelFactorySources {
    private ViewModelFactorySources() {
    }

    public static ViewModelFactories.ViewModelFactorySource create(Map<Class<?>, Boolean> keys, ViewModelComponentBuilder builder) {
        return new ViewModelFactories.ViewModelFactorySource(DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, builder));
    }
}
