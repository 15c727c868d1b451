/*
 * Runs a batch of asynchronous operations in parallel, each on its own new thread, and delivers
 * all outcomes together in one callback. Each operation gets an OperationResult slot tagged with
 * its position, filled either through its ResultCallback or from an Exception it throws. A counter
 * guarded by lock starts at the number of operations and drops by one per report. The report that
 * brings it to zero sorts the slots by position and invokes the caller's callback, either on that
 * worker thread or through a MainThreadPoster.
 */
package com.fenvolia.common;

import android.util.Log;

import androidx.annotation.Keep;

import callbacks.AsyncOperation;
import callbacks.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MultipleAsyncOperations {
    /**
     * complete writes both fields, leaving error null on success and value null when the operation
     * threw.
     */
    public static class OperationResult {
        public Exception error;
        public Integer index;
        public Object value;
    }

    @Keep
    public static class Results<T> extends ArrayList<OperationResult> {
        private static final long serialVersionUID = 8690281635503012345L;

        /**
         * Returns one entry per operation in list order, with null for each success, so positions
         * line up with getResults.
         */
        public ArrayList<Exception> getErrors() {
            ArrayList<Exception> errors = new ArrayList<>();
            Iterator iter = iterator();
            while (iter.hasNext()) {
                errors.add(((OperationResult) iter.next()).error);
            }
            return errors;
        }

        /**
         * Scans in index order and returns the earliest non-null error, or null when nothing
         * failed or the list is empty.
         */
        public Exception getFirstError() {
            Iterator it = iterator();
            while (true) {
                if (it.hasNext()) {
                    Exception error = ((OperationResult) it.next()).error;
                    if (error != null) {
                        return error;
                    }
                } else {
                    return null;
                }
            }
        }

        /**
         * Each value is cast unchecked to T, and failed operations contribute null, so the list
         * size equals the number of operations.
         */
        public ArrayList<T> getResults() {
            ArrayList<T> results = new ArrayList<>();
            Iterator iter = iterator();
            while (iter.hasNext()) {
                results.add((T) ((OperationResult) iter.next()).value);
            }
            return results;
        }

        public boolean hasErrors() {
            Iterator it = iterator();
            while (it.hasNext()) {
                if (((OperationResult) it.next()).error != null) {
                    return true;
                }
            }
            return false;
        }
    }

    private ArrayList<AsyncOperation> operations;
    private Object lock = new Object();
    /**
     * Number of operations still to report: set to the list size in the constructor and
     * decremented under lock by each report.
     */
    private int pendingCount = 0;

    public MultipleAsyncOperations(ArrayList<AsyncOperation> operations) {
        this.pendingCount = operations.size();
        this.operations = operations;
    }

    /**
     * Decrementing under lock keeps concurrent completions from losing an update; each operation
     * is expected to report once, since every report lowers the count.
     */
    public void onOperationFinished() {
        synchronized (this.lock) {
            this.pendingCount--;
        }
    }

    public void runAsync(final ResultCallback resultCallback) {
        runAsyncWithMode(resultCallback, false);
    }

    public void runAsyncWithMode(final ResultCallback resultCallback, final boolean useCallerThread) {
        // Created here, on the thread that called runAsyncWithMode, before any worker starts.
        final MainThreadPoster poster = new MainThreadPoster();
        // With an empty operation list the callback runs at once, synchronously on the caller's
        // thread, with an empty Results.
        if (this.pendingCount == 0) {
            resultCallback.run(new Results());
            return;
        }
        final Results results = new Results();
        int index = 0;
        Iterator iter = this.operations.iterator();
        while (iter.hasNext()) {
            final AsyncOperation operation = (AsyncOperation) iter.next();
            final OperationResult operationResult = new OperationResult();
            operationResult.index = Integer.valueOf(index);
            int nextIndex = index + 1;
            // Each slot is added before its thread starts, and the count reaches zero only after
            // every operation has reported, so the final sort and callback see all slots.
            results.add(operationResult);
            new Thread() {
                public void run() {
                    // An Exception thrown out of operation.run is recorded as this slot's error,
                    // with a null value.
                    try {
                        operation.run(new ResultCallback() {
                            public void run(Object result) {
                                complete(result, null);
                            }
                        });
                    } catch (Exception e) {
                        complete(null, e);
                    }
                }

                public void complete(Object result, Exception error) {
                    operationResult.value = result;
                    operationResult.error = error;
                    boolean last;
                    // Decrement and check share one lock hold, so only the report that brings the
                    // count to zero goes on to sort and call back.
                    synchronized (lock) {
                        onOperationFinished();
                        last = isAllFinished();
                    }
                    if (last) {
                        Log.v("MULTIPLEASYNC", "Finished");
                        // Restores input order: operations A, B and C come back at indexes 0, 1
                        // and 2, whatever order they finished in.
                        Collections.sort(results, new Comparator<OperationResult>() {
                            public int compare(OperationResult lhs, OperationResult rhs) {
                                return lhs.index.compareTo(rhs.index);
                            }
                        });
                        // When useCallerThread is true, the callback goes through the poster
                        // created on the caller's thread; otherwise it runs on the worker thread
                        // of the last operation to finish.
                        if (useCallerThread) {
                            poster.post(new Runnable() {
                                public void run() {
                                    runCallback();
                                }
                            });
                        } else {
                            runCallback();
                        }
                    }
                }

                public void runCallback() {
                    resultCallback.run(results);
                }
            }.start();
            index = nextIndex;
        }
    }

    /**
     * Reads the count under lock and is true once every operation has reported.
     */
    public boolean isAllFinished() {
        boolean finished;
        synchronized (this.lock) {
            finished = this.pendingCount == 0;
        }
        return finished;
    }
}
