package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import x6.n_2;

public abstract class MainThreads
{
    /**
     * Holder is not touched until call() runs, so the Handler is not created before it is needed.
     */
    private static final n_2 handlerLazy = y6.a_2.d(
            new Callable() {
                @Override
                public n_2 call()
                {
                    return Holder.instance;
                }
            });

    public static n_2 getMainHandler()
    {
        return y6.a_2.e(handlerLazy);
    }

    // Created on first access, bound to the main looper.
    private abstract static class Holder
    {
        /**
         * The JVM initializes class fields once and thread-safely, so no explicit locking is
         * needed.
         */
        static final n_2 instance = new MainHandlerImpl(new Handler(Looper.getMainLooper()));
    }
}
