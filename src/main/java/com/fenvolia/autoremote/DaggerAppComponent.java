/*
 * Builds the dependency graph in four nested scopes: application, activity-retained, activity and
 * view model. Each child implementation keeps references to its parents so its providers can reach
 * their objects. The application builder needs an AppContextModule, and each lower scope comes
 * from a builder obtained from the scope above. Repositories and the retained lifecycle are cached
 * per component with DoubleCheck, while view models are created anew on every get(). Providers
 * choose what to build with an integer id in a switch.
 */
package com.fenvolia.autoremote;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import builders.ActivityScopeBuilder;
import builders.RetainedScopeBuilder;
import builders.ViewModelScopeBuilder;

import com.fenvolia.autoremote.activity.compose.devices.DevicesActivity;
import com.fenvolia.autoremote.activity.compose.devices.DevicesRepository;
import com.fenvolia.autoremote.activity.compose.devices.DevicesViewModel;
import com.fenvolia.autoremote.activity.compose.logs.LogActivity;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenActivity;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenRepository;
import com.fenvolia.autoremote.activity.compose.mainscreen.MainScreenViewModel;

import app.devices.ui.DevicesActivityNames;
import app.devices.ui.DevicesScreenNames;
import app.devices.ui.FeatureFlags;

import java.util.Map;

import lifecycle.ActivityRetainedScopeLifecycle;
import lifecycle.ViewModelScopeLifecycle;

import app.logs.LogFeatureFlags;
import app.logs.LogRepository;
import app.logs.LogScreenRoute;
import app.logs.LogScreenRouteAlias;
import app.logs.LogViewModel;

import app.mainscreen.MainScreenClassNames;
import app.mainscreen.MainScreenComposeClassNames;

import managers.RetainedLifecycleModule;
import managers.RetainedStateHolder;

import modules.AppContextModule;
import modules.AppContextModuleFactory;

import viewmodels.ViewModelFactories;
import viewmodels.ViewModelFactorySources;

public abstract class DaggerAppComponent {

    /**
     * Usage: call setApplicationModule, then build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application module is required; build throws if it was never set.
     */
    public static final class Builder {
        private AppContextModule applicationModule;

        /**
         * Private, so instances come only from builder().
         */
        private Builder() {
        }

        public Builder setApplicationModule(AppContextModule applicationModule) {
            // checkNotNull throws NullPointerException at once for a null module, before build is
            // reached.
            this.applicationModule = dagger.internal.Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public ApplicationComponentBase build() {
            dagger.internal.Preconditions.checkBuilderRequirement(this.applicationModule, AppContextModule.class);
            return new ApplicationComponentImpl(this.applicationModule);
        }
    }

    private static final class ApplicationComponentImpl extends ApplicationComponentBase {
        private final AppContextModule applicationModule;
        /**
         * Self-reference passed to providers and builders so they can reach this component's
         * module and repository providers.
         */
        private final ApplicationComponentImpl applicationComponentImpl = this;
        /**
         * Each repository provider wraps a SwitchingProvider in DoubleCheck, so the first get()
         * builds the repository and later calls return that same instance for as long as this
         * component lives.
         */
        dagger.internal.Provider devicesRepositoryProvider;
        dagger.internal.Provider logRepositoryProvider;
        dagger.internal.Provider mainScreenRepositoryProvider;

        ApplicationComponentImpl(AppContextModule applicationModule) {
            this.applicationModule = applicationModule;
            this.initialize(applicationModule);
        }

        private void initialize(AppContextModule applicationModule) {
            // Ids 0, 1 and 2 must match the cases in SwitchingProvider.get(); an id with no case
            // throws AssertionError on first use.
            this.devicesRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(this.applicationComponentImpl, 0));
            this.logRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(this.applicationComponentImpl, 1));
            this.mainScreenRepositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider(this.applicationComponentImpl, 2));
        }

        @Override
        public void inject(AutoRemote application) {
        }

        @Override
        public RetainedScopeBuilder retainedComponentBuilder() {
            // Each call returns a new builder bound to this component, so every retained component
            // shares these repository providers.
            return new ActivityRetainedComponentBuilder(this.applicationComponentImpl);
        }

        /**
         * One class serves several bindings, with the id picking the repository. Example: id 1
         * builds a LogRepository from the module's application Context; any id outside 0 to 2
         * throws AssertionError.
         */
        private static final class SwitchingProvider implements dagger.internal.Provider {
            private final ApplicationComponentImpl componentImpl;
            private final int id;

            SwitchingProvider(ApplicationComponentImpl componentImpl, int id) {
                this.componentImpl = componentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (this.id) {
                    case 0:
                        return new DevicesRepository(AppContextModuleFactory.provideContext(this.componentImpl.applicationModule));
                    case 1:
                        return new LogRepository(AppContextModuleFactory.provideContext(this.componentImpl.applicationModule));
                    case 2:
                        return new MainScreenRepository(AppContextModuleFactory.provideContext(this.componentImpl.applicationModule));
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        /**
         * DoubleCheck caches the lifecycle, so every getRetainedLifecycle call on this component
         * returns the same object.
         */
        dagger.internal.Provider factoryProvider;

        ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponentImpl, RetainedStateHolder activityRetainedModule) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.initialize(activityRetainedModule);
        }

        private void initialize(RetainedStateHolder activityRetainedModule) {
            this.factoryProvider = dagger.internal.DoubleCheck.provider(new FactoryProvider(this.applicationComponentImpl, this.activityRetainedComponentImpl, 0));
        }

        @Override
        public ActivityRetainedScopeLifecycle getRetainedLifecycle() {
            // The cast holds because FactoryProvider id 0 returns the retained lifecycle.
            return (ActivityRetainedScopeLifecycle) this.factoryProvider.get();
        }

        @Override
        public ActivityScopeBuilder activityComponentBuilder() {
            // New builder per call; activity components built from it share this retained
            // component and the application component.
            return new ActivityComponentBuilder(this.applicationComponentImpl, this.activityRetainedComponentImpl);
        }

        /**
         * Only id 0 is defined; it supplies the retained lifecycle from RetainedLifecycleModule.
         */
        private static final class FactoryProvider implements dagger.internal.Provider {
            private final ActivityRetainedComponentImpl activityRetainedImpl;
            private final ApplicationComponentImpl componentImpl;
            private final int id;

            FactoryProvider(ApplicationComponentImpl componentImpl, ActivityRetainedComponentImpl activityRetainedImpl, int id) {
                this.componentImpl = componentImpl;
                this.activityRetainedImpl = activityRetainedImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                if (this.id == 0) {
                    return RetainedLifecycleModule.provideRetainedLifecycle();
                } else {
                    throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Per-view-model component. Its providers are not wrapped in DoubleCheck, so each get()
     * creates a new view model, while the repository handed to it comes from the application's
     * cached provider.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponentBase {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedImpl;
        private final ViewModelComponentImpl viewModelComponentImpl = this;
        dagger.internal.Provider devicesViewModelProvider;
        dagger.internal.Provider logViewModelProvider;
        dagger.internal.Provider mainScreenViewModelProvider;

        ViewModelComponentImpl(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedImpl, SavedStateHandle savedStateRegistryOwnerProvider, ViewModelScopeLifecycle viewModelLifecycleProvider) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
            this.initialize(savedStateRegistryOwnerProvider, viewModelLifecycleProvider);
        }

        private void initialize(SavedStateHandle savedStateRegistryOwnerProvider, ViewModelScopeLifecycle viewModelLifecycleProvider) {
            this.devicesViewModelProvider = new ViewModelSwitchingProvider(this.applicationComponentImpl, this.activityRetainedImpl, this.viewModelComponentImpl, 0);
            this.logViewModelProvider = new ViewModelSwitchingProvider(this.applicationComponentImpl, this.activityRetainedImpl, this.viewModelComponentImpl, 1);
            this.mainScreenViewModelProvider = new ViewModelSwitchingProvider(this.applicationComponentImpl, this.activityRetainedImpl, this.viewModelComponentImpl, 2);
        }

        @Override
        public Map getViewModelProviders() {
            // Keys are class-name strings from the devices, log and main screen modules, each
            // mapped to its provider; Guava's ImmutableMap.of throws IllegalArgumentException if
            // two keys are equal.
            return dagger.internal.LazyClassKeyMap.of(com.google.common.collect.ImmutableMap.of(DevicesActivityNames.activityClassName, this.devicesViewModelProvider, LogScreenRoute.ROUTE_NAME, this.logViewModelProvider, MainScreenComposeClassNames.mainScreenClassName, this.mainScreenViewModelProvider));
        }

        @Override
        public Map getAssistedViewModelFactories() {
            // No assisted factories, so this map is always empty.
            return com.google.common.collect.ImmutableMap.of();
        }

        /**
         * Example: id 0 builds a DevicesViewModel from the application Context and the cached
         * DevicesRepository, so two DevicesViewModels share one repository. Ids outside 0 to 2
         * throw AssertionError.
         */
        private static final class ViewModelSwitchingProvider implements dagger.internal.Provider {
            private final ApplicationComponentImpl applicationComponentImpl;
            private final ActivityRetainedComponentImpl activityRetainedImpl;
            private final int id;
            private final ViewModelComponentImpl viewModelComponentImpl;

            ViewModelSwitchingProvider(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedImpl, ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.applicationComponentImpl = applicationComponentImpl;
                this.activityRetainedImpl = activityRetainedImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                switch (this.id) {
                    case 0:
                        return new DevicesViewModel(AppContextModuleFactory.provideContext(this.applicationComponentImpl.applicationModule), (DevicesRepository) this.applicationComponentImpl.devicesRepositoryProvider.get());
                    case 1:
                        return new LogViewModel(AppContextModuleFactory.provideContext(this.applicationComponentImpl.applicationModule), (LogRepository) this.applicationComponentImpl.logRepositoryProvider.get());
                    case 2:
                        return new MainScreenViewModel(AppContextModuleFactory.provideContext(this.applicationComponentImpl.applicationModule), (MainScreenRepository) this.applicationComponentImpl.mainScreenRepositoryProvider.get());
                    default:
                        throw new AssertionError(this.id);
                }
            }
        }
    }

    /**
     * Activity-scoped component; the three bind methods have empty bodies, so binding an activity
     * sets nothing on it.
     */
    private static final class ActivityComponentImpl extends AppComponentBase {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedImpl;
        private final ActivityComponentImpl activityComponentImpl = this;

        ActivityComponentImpl(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedImpl, Activity activity) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
        }

        @Override
        public void bindActivity(MainScreenActivity passedActivity) {
        }

        @Override
        public void attach(DevicesActivity passedActivity) {
        }

        @Override
        public void bind(LogActivity passedActivity) {
        }

        @Override
        public ViewModelFactories.ViewModelFactorySource getViewModelFactorySource() {
            // Pairs the key map below with a fresh ViewModelComponentBuilder tied to this
            // activity's application and retained parents.
            return ViewModelFactorySources.create(getViewModelKeys(), new ViewModelComponentBuilder(this.applicationComponentImpl, this.activityRetainedImpl));
        }

        @Override
        public Map getViewModelKeys() {
            // Maps each screen key to its module's FeatureFlags.isEnabled() value, read again on
            // every call; duplicate keys would make ImmutableMap.of throw.
            return dagger.internal.LazyClassKeyMap.of(com.google.common.collect.ImmutableMap.of(DevicesScreenNames.screenClassName, FeatureFlags.isEnabled(), LogScreenRouteAlias.routeName, LogFeatureFlags.isEnabled(), MainScreenClassNames.mainScreenClassName, app.mainscreen.FeatureFlags.isEnabled()));
        }

        @Override
        public ViewModelScopeBuilder getViewModelComponentBuilder() {
            // Each call returns a new builder; both of its inputs must be set before build.
            return new ViewModelComponentBuilder(this.applicationComponentImpl, this.activityRetainedImpl);
        }
    }

    /**
     * Collects a SavedStateHandle and a ViewModelScopeLifecycle; the setters reject null at once,
     * and build throws if either was never set.
     */
    private static final class ViewModelComponentBuilder implements ViewModelScopeBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedImpl;
        private SavedStateHandle savedStateRegistryOwner;
        private ViewModelScopeLifecycle viewModelLifecycle;

        private ViewModelComponentBuilder(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
        }

        @Override
        public ViewModelComponentBuilder setSavedStateRegistryOwner(SavedStateHandle savedStateRegistryOwner) {
            this.savedStateRegistryOwner = (SavedStateHandle) dagger.internal.Preconditions.checkNotNull(savedStateRegistryOwner);
            return this;
        }

        @Override
        public ViewModelComponentBuilder setViewModelLifecycle(ViewModelScopeLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = (ViewModelScopeLifecycle) dagger.internal.Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public ViewModelComponentBase build() {
            // The checks run in order, so a builder missing both values reports the
            // SavedStateHandle first.
            dagger.internal.Preconditions.checkBuilderRequirement(this.savedStateRegistryOwner, SavedStateHandle.class);
            dagger.internal.Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelScopeLifecycle.class);
            return new ViewModelComponentImpl(this.applicationComponentImpl, this.activityRetainedImpl, this.savedStateRegistryOwner, this.viewModelLifecycle);
        }
    }

    /**
     * Needs a non-null Activity before build; the built component shares this builder's
     * application and retained parents.
     */
    private static final class ActivityComponentBuilder implements ActivityScopeBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedImpl;
        private Activity activity;

        private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl, ActivityRetainedComponentImpl activityRetainedImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
            this.activityRetainedImpl = activityRetainedImpl;
        }

        @Override
        public ActivityComponentBuilder setActivity(Activity activity) {
            this.activity = (Activity) dagger.internal.Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppComponentBase build() {
            dagger.internal.Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityComponentImpl(this.applicationComponentImpl, this.activityRetainedImpl, this.activity);
        }
    }

    /**
     * Needs a RetainedStateHolder before build; each build returns a new retained component under
     * the same application component.
     */
    private static final class ActivityRetainedComponentBuilder implements RetainedScopeBuilder {
        private final ApplicationComponentImpl applicationComponentImpl;
        private RetainedStateHolder activityRetainedModule;

        private ActivityRetainedComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
            this.applicationComponentImpl = applicationComponentImpl;
        }

        @Override
        public ActivityRetainedComponentBuilder setRetainedStateHolder(RetainedStateHolder activityRetainedModule) {
            this.activityRetainedModule = (RetainedStateHolder) dagger.internal.Preconditions.checkNotNull(activityRetainedModule);
            return this;
        }

        @Override
        public ActivityRetainedComponentBase build() {
            dagger.internal.Preconditions.checkBuilderRequirement(this.activityRetainedModule, RetainedStateHolder.class);
            return new ActivityRetainedComponentImpl(this.applicationComponentImpl, this.activityRetainedModule);
        }
    }
}
