package com.fenvolia.common;

import java.util.concurrent.ExecutorService;

/** Arguments of an AsyncGetter: where it runs and how long a caller waits for it. */
public class GetterArguments {
    private ExecutorService executorService;
    private Integer timeOutMillis;

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public Integer getTimeOutMillis() {
        return timeOutMillis;
    }

    public void setTimeOutMillis(Integer timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
    }
}
