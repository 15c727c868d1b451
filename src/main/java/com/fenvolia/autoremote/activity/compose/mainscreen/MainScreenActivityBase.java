/*
 * Hooks the main screen activity into Hilt injection and Hilt's view-model handling. A context
 * listener registered in the constructor runs inject() once, and inject() hands the activity to
 * the MainScreenCallback component through bindActivity. The component manager is created on first
 * use and feeds both the injection and the SavedStateHandleHolder. onCreate obtains that holder
 * and onDestroy clears it.
 */
package com.fenvolia.autoremote.activity.compose.mainscreen;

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

import app.mainscreen.MainScreenCallback;

public abstract class MainScreenActivityBase extends ComponentActivity implements GeneratedComponentManager {
    /**
     * Null until onCreate has run; onDestroy skips clearing it while it is still null.
     */
    private SavedStateHandleHolder viewModelComponent;
    /**
     * Volatile so the fast path of getComponentManager, which reads it without the lock, sees a
     * complete manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Prevents a second bindActivity call if the context listener fires more than once.
     */
    private boolean injected = false;

    /**
     * Package-private, so only subclasses such as MainScreenActivity in this package extend it;
     * registering the listener this early ensures it fires when the context attaches.
     */
    MainScreenActivityBase() {
        addInjectListener();
    }

    // Injects the activity as soon as a context is available.
    private void addInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                MainScreenActivityBase.this.inject();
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
     * Lazy, thread-safe creation: the outer check avoids locking once the manager exists, and the
     * inner check keeps a concurrent first caller from replacing it.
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
     * Hook for supplying another manager; called no more than once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!this.injected) {
            // The flag is set first, then binding happens; a runtime type other than
            // MainScreenActivity makes the cast below throw ClassCastException.
            this.injected = true;
            ((MainScreenCallback) generatedComponent()).bindActivity((MainScreenActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory receives the superclass factory and uses it for any view model
        // Hilt does not create.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Placed after super.onCreate; the holder gets this activity's default creation extras
        // only when it reports itself invalid.
        initViewModelComponent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate never reached initViewModelComponent, so there is nothing to clear.
        SavedStateHandleHolder holder = this.viewModelComponent;
        if (holder != null) {
            holder.clear();
        }
    }
}
