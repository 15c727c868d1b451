/*
 * Forwards failed tasks to an OnFailureListener on a given executor. dispatch skips successful and
 * canceled tasks and checks the listener under the lock, then hands a ResultNotifier to the
 * executor, which reads the listener again under that same lock.
 */
package app.tasks;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

final class CallbackDispatcher
    implements TaskListener
{
    private final Executor executor;
    private final Object lock = new Object();
    private OnFailureListener callback;

    public CallbackDispatcher(Executor executor, OnFailureListener taskcallback)
    {
        this.executor = executor;
        callback = taskcallback;
    }

    /**
     * Static accessors let ResultNotifier reach the listener and the lock.
     */
    static OnFailureListener getCallback(CallbackDispatcher callbackdispatcher)
    {
        return callbackdispatcher.callback;
    }

    static Object getLock(CallbackDispatcher callbackdispatcher)
    {
        return callbackdispatcher.lock;
    }

    // Only tasks that neither succeeded nor were canceled reach the callback.
    @Override
    public final void dispatch(Task task)
    {
        if (!task.isSuccessful() && !task.isCanceled())
        {
            synchronized (lock)
            {
                if (callback == null)
                {
                    return;
                }
            }
            // Called after the lock is released, so the executor never runs while it is held here.
            executor.execute(new ResultNotifier(this, task));
            return;
        }
    }
}
