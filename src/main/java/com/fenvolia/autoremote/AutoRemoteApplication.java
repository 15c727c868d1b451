/*
 * Application base that owns the root dependency component and injects itself into it once, when
 * the application is created. generatedComponent() returns the component from the manager, and
 * injectIfNecessary() casts it to AutoRemoteInjector to inject this instance.
 */
package com.fenvolia.autoremote;

import com.fenvolia.common.AppContextProvider;

import generated.Casts;
import generated.ComponentManagerHolder;

import managers.AppComponentManager;
import managers.ComponentCreator;

import modules.AppContextModule;

public abstract class AutoRemoteApplication extends AppContextProvider implements ComponentManagerHolder {

    private boolean initialized = false;
    /**
     * The creator builds a DaggerAppComponent around an AppContextModule that wraps this
     * application instance.
     */
    private final AppComponentManager componentHolder = new AppComponentManager(new ComponentCreator() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().setApplicationModule(new AppContextModule(AutoRemoteApplication.this)).build();
        }
    });

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    public final AppComponentManager getComponentHolder() {
        return componentHolder;
    }

    protected void injectIfNecessary() {
        // The flag is set before injecting, so any repeat call, even one made during injection,
        // does nothing.
        if (!initialized) {
            initialized = true;
            ((AutoRemoteInjector) generatedComponent()).inject(Casts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate(), so it is finished before the superclass's create
        // logic runs.
        injectIfNecessary();
        super.onCreate();
    }

}
