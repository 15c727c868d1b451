/*
 * Gives RxJava a scheduler on the Android main looper, routed through the RxAndroid plugin hooks
 * so an installed override can replace it; the scheduler itself is built lazily in a nested
 * holder.
 */
package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class MainThreads
{
    private static final Scheduler handlerLazy = RxAndroidPlugins.initMainThreadScheduler(
            new Callable() {
                @Override
                public Scheduler call()
                {
                    return Holder.instance;
                }
            });

    public static Scheduler getMainHandler()
    {
        // The hook runs on every call, so an override installed later still applies.
        return RxAndroidPlugins.onMainThreadScheduler(handlerLazy);
    }

    // Created on first access, bound to the main looper.
    private abstract static class Holder
    {
        static final Scheduler instance = AndroidSchedulers.from(Looper.getMainLooper());
    }
}
