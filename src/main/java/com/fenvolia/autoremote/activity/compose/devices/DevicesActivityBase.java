/*
 * Connects an activity to Hilt dependency injection and to Hilt's view-model setup. The
 * constructor registers a context listener, and that listener calls inject() once, handing this
 * activity to the DeviceActivityInitializer component. The component manager is built lazily on
 * first use, and both injection and the view-model holder share it. onCreate takes a
 * SavedStateHandleHolder from that manager and onDestroy clears it, so the holder is in use only
 * between those two callbacks.
 */
package com.fenvolia.autoremote.activity.compose.devices;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import app.devices.ui.DeviceActivityInitializer;

public abstract class DevicesActivityBase extends ComponentActivity implements GeneratedComponentManager {
    /**
     * Stays null until onCreate runs initViewModelComponent, which is why onDestroy checks it
     * before clearing.
     */
    private SavedStateHandleHolder viewModelComponent;
    /**
     * Volatile so that the unlocked null check in getComponentManager sees a manager that another
     * thread has fully published.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes inject() attach this activity only once, even if the context listener fires again.
     */
    private boolean injected = false;

    /**
     * Package-private, so only subclasses in this package can extend it; the listener is
     * registered here so it exists before any context is attached.
     */
    DevicesActivityBase() {
        addInjectListener();
    }

    // Injects the activity as soon as a context is available.
    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                DevicesActivityBase.this.inject();
            }
        });
    }

    private void initViewModelComponent() {
        SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
        this.viewModelComponent = holder;
        if (holder.isInvalid()) {
            this.viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Double-checked locking: the first check skips the lock once the manager exists, and the
     * second stops two racing threads from each creating one.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Overridable factory for the manager; getComponentManager calls it at most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set before attaching, so a nested call cannot attach twice; the object
            // must really be a DevicesActivity, or the cast below throws ClassCastException.
            this.injected = true;
            ((DeviceActivityInitializer) generatedComponent()).attach((DevicesActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass factory to Hilt's activity factory, which keeps it as the delegate
        // for view models that Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so the holder is fetched only once the activity is attached
        // to a context.
        initViewModelComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before onCreate reached initViewModelComponent.
        SavedStateHandleHolder holder = this.viewModelComponent;
        if (holder != null) {
            holder.clear();
        }
    }
}
