package com.fenvolia.common;

import android.app.Application;
import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The application, reachable from anywhere once it is created, with the app-wide job queue and
 * coroutine scope.
 */
public abstract class AppContextProvider extends Application {
    private static AppContextProvider instance;
    private static JobManager jobManager;
    private static CoroutineScope coroutineScope;

    protected AppContextProvider() {
        instance = this;
    }

    public static AppContextProvider get() {
        return instance;
    }

    public static AppContextProvider getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static synchronized JobManager getJobManager() {
        if (jobManager == null) {
            jobManager = new JobManager(new Configuration.Builder(instance).build());
        }
        return jobManager;
    }

    public static synchronized CoroutineScope getCoroutineScope() {
        if (coroutineScope == null) {
            coroutineScope = CoroutineScopeKt.MainScope();
        }
        return coroutineScope;
    }

    public abstract String getPrivacyPolicyUrl();
}
