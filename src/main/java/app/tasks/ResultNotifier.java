/*
 * Executor-side half of CallbackDispatcher: delivers one failed task's exception to the
 * dispatcher's listener.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.internal.Preconditions;

final class ResultNotifier implements Runnable
{
    final CallbackDispatcher owner;
    final Task task;

    ResultNotifier(CallbackDispatcher callbackdispatcher, Task task)
    {
        owner = callbackdispatcher;
        this.task = task;
    }

    @Override
    public final void run()
    {
        synchronized (CallbackDispatcher.getLock(owner))
        {
            if (CallbackDispatcher.getCallback(owner) != null)
            {
                // The listener runs while the lock is held; a failed task with no exception makes
                // checkNotNull throw a NullPointerException.
                CallbackDispatcher.getCallback(owner).onFailure((Exception)Preconditions.checkNotNull(task.getException()));
            }
        }
    }
}
