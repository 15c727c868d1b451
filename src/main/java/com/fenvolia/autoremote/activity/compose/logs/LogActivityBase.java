/*
 * Does the Hilt dependency-injection and view-model wiring for the log activity. A context
 * listener added in the constructor triggers a single inject(), which passes this activity to the
 * LogActivityBinder component. The component manager is created lazily and used both for injection
 * and for the SavedStateHandleHolder. onCreate fetches that holder and onDestroy clears it.
 */
package com.fenvolia.autoremote.activity.compose.logs;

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

import app.logs.LogActivityBinder;

public abstract class LogActivityBase extends ComponentActivity implements GeneratedComponentManager {
    /**
     * Assigned in onCreate, so it can still be null if the activity is destroyed before onCreate
     * gets that far.
     */
    private SavedStateHandleHolder viewModelComponent;
    /**
     * Volatile so that a thread skipping the lock in getComponentManager never sees a half-built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Once true, later calls to inject() do nothing, so binding happens a single time per
     * instance.
     */
    private boolean injected = false;

    /**
     * Same-package subclasses only; the listener has to be added here so it is in place before a
     * context attaches.
     */
    LogActivityBase() {
        addInjectListener();
    }

    // Injects the activity as soon as a context is available.
    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                LogActivityBase.this.inject();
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
     * Checked once without the lock and again inside it, so after the first call no lock is taken
     * and only one manager is ever stored.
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
     * Subclasses can supply a different manager; this runs at most once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // Marks the activity as injected before binding; the object must be a LogActivity, or
            // the cast below throws ClassCastException.
            this.injected = true;
            ((LogActivityBinder) generatedComponent()).bind((LogActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed to Hilt as the fallback for view models Hilt does not
        // supply.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come after super.onCreate so the holder is requested from an activity that already
        // has its context.
        initViewModelComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy that happens before initViewModelComponent ran.
        SavedStateHandleHolder holder = this.viewModelComponent;
        if (holder != null) {
            holder.clear();
        }
    }
}
