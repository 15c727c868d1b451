package com.fenvolia.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Work whose result arrives through setResult, possibly from another thread. call() runs
 * doOnStart and, when it returns true, waits for setResult before doOnEnd.
 */
public abstract class AsyncGetter implements Callable<Object> {
    private final GetterArguments args;
    private final CountDownLatch done = new CountDownLatch(1);
    private Object result;

    public AsyncGetter(GetterArguments args) {
        this.args = args;
    }

    public GetterArguments getArgs() {
        return args;
    }

    public void setResult(Object result) {
        this.result = result;
        done.countDown();
    }

    protected abstract boolean doOnStart(GetterArguments args) throws Exception;

    protected void doOnEnd(GetterArguments args) {
    }

    @Override
    public Object call() throws Exception {
        try {
            if (doOnStart(args))
                done.await();
            return result;
        } finally {
            doOnEnd(args);
        }
    }
}
