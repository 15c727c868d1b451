/*
 * Wraps an AsyncGetter in a FutureTask so a worker thread can block for its result, with an
 * optional timeout. getWithExceptions submits the task to the executor named in the getter's
 * arguments, or to a shared cached pool, and then waits. On interrupt, failure or timeout it
 * completes the getter with a null result through finalizeWithCallbableError. getNoExceptions and
 * getWithTimeout turn some of those exceptions into a null return. The static helpers wrap a plain
 * ResultCallback in a TimeoutFutureTask, so a single call both runs it and waits.
 */
package com.fenvolia.common;

import callbacks.ResultCallback;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class CallbackFutureTask extends FutureTask {
    /**
     * Per-task executor taken from the getter's arguments; null means the shared pool is used.
     */
    private ExecutorService executor;

    private AsyncGetter callbackTask;

    private static ExecutorService executorService = null;

    /**
     * Synchronized lazy creation, so every task without its own executor shares one cached thread
     * pool.
     */
    private static synchronized ExecutorService getSharedExecutor() {
        if (executorService == null)
            executorService = Executors.newCachedThreadPool();
        return executorService;
    }

    /**
     * FutureTask runs its body at most once, so submitting the same task again returns without
     * calling the getter a second time.
     */
    public void execute() {
        if (executor == null)
            getSharedExecutor().execute(this);
        else
            executor.execute(this);
    }

    public CallbackFutureTask(AsyncGetter callbackTask) {
        super(callbackTask);
        this.callbackTask = callbackTask;
        executor = callbackTask.getArgs().getExecutorService();
    }

    public void finalizeWithCallbableError(GetterArguments args) {
        callbackTask.setResult(null);
    }

    protected AsyncGetter getCallbackTask() {
        return callbackTask;
    }

    /**
     * Returns null on execution failure, timeout or interrupt; by then the getter has already been
     * given a null result.
     */
    public Object getNoExceptions()  {
        Object toReturn = null;
        try {
            toReturn =  getWithExceptions();
        } catch (ExecutionException e) {
        } catch (TimeoutException e) {
        }
        return toReturn;
    }

    /**
     * Only TimeoutException reaches the caller; an execution failure gives null.
     */
    public Object getWithTimeout() throws TimeoutException {
        try {
            return getWithExceptions();
        } catch (ExecutionException e) {
        }
        return null;
    }

    public Object getWithExceptions() throws ExecutionException, TimeoutException {
        // Throws IllegalStateException when Util.isUiThread() holds, before anything is submitted.
        if (Util.isUiThread())
            throw new IllegalStateException("Can't run on UI thread");
        GetterArguments args = callbackTask.getArgs();
        try {
            execute();
            // A null timeout waits with no limit; e.g. 5000 waits up to five seconds.
            if (args.getTimeOutMillis()!=null)
                return super.get(args.getTimeOutMillis(), TimeUnit.MILLISECONDS);
            else
                return super.get();
        } catch (InterruptedException e) {
            // Interruption is not rethrown: the getter receives null and the method falls through
            // to return null.
            finalizeWithCallbableError(args);
        } catch (ExecutionException e) {
            finalizeWithCallbableError(args);
            throw e;
        } catch (TimeoutException e) {
            finalizeWithCallbableError(args);
            throw e;
        }
        return null;
    }

    /**
     * The callback receives the TimeoutCallback itself, so it ends the wait by calling setResult
     * on it.
     */
    private static CallbackFutureTask createWithTimeout(int timeout, ResultCallback<TimeoutFutureTask.TimeoutCallback> callback) {
        TimeoutFutureTask.TimeoutArgs args = new TimeoutFutureTask.TimeoutArgs(callback);
        args.setTimeOutMillis(timeout);
        return new TimeoutFutureTask(new TimeoutFutureTask.TimeoutCallback(args));
    }

    public static <T> T getWithExceptionsStatic(int timeout, ResultCallback<TimeoutFutureTask.TimeoutCallback> callback) throws TimeoutException, ExecutionException {
        // Unchecked cast: T must match what the callback passes to setResult, or the caller gets a
        // ClassCastException at the assignment.
        return (T) createWithTimeout(timeout, callback).getWithExceptions();
    }

    public static <T> T getNoExceptionsStatic(int timeout, ResultCallback<TimeoutFutureTask.TimeoutCallback> callback)  {
        return (T) createWithTimeout(timeout, callback).getNoExceptions();
    }

    public static class TimeoutFutureTask extends CallbackFutureTask {

        public TimeoutFutureTask(TimeoutCallback asyncGetter) {
            super(asyncGetter);
        }

        public static class TimeoutCallback extends AsyncGetter {

            public TimeoutCallback(TimeoutArgs args) {
                super(args);
            }

            /**
             * Runs the stored callback with this getter and reports a successful start; the result
             * arrives whenever the callback calls setResult.
             */
            protected boolean runCallback(TimeoutArgs args) {
                args.callback.run(this);
                return true;
            }

            @Override
            protected boolean doOnStart(GetterArguments callback) {
                return runCallback((TimeoutArgs) callback);
            }
        }

        public static class TimeoutArgs extends GetterArguments {

            public ResultCallback callback;

            public TimeoutArgs(ResultCallback callback) {
                this.callback = callback;
            }
        }
    }
}
