package viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryEntryPoints {
    private ViewModelFactoryEntryPoints() {
    }

    /** The ViewModel providers by class, read by Hilt's ViewModel factory. */
    public interface ViewModelMapEntryPoint extends HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        Map getViewModelProviders();

        Map getAssistedViewModelFactories();

        @Override
        default Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            return getViewModelProviders();
        }

        @Override
        default Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return getAssistedViewModelFactories();
        }
    }
}
