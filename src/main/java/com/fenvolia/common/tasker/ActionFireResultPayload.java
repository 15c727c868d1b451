package com.fenvolia.common.tasker;

/** An ActionFireResult that also carries a value. */
public class ActionFireResultPayload<T> extends ActionFireResult {
    private T payload;

    public ActionFireResultPayload(boolean success) {
        super(success);
    }

    public ActionFireResultPayload(boolean success, T payload) {
        super(success);
        this.payload = payload;
    }

    public ActionFireResultPayload(boolean success, String successMessage, String errorMessage) {
        super(success, successMessage, errorMessage);
    }

    public ActionFireResultPayload(boolean success, String successMessage, String errorMessage, T payload) {
        super(success, successMessage, errorMessage);
        this.payload = payload;
    }

    public ActionFireResultPayload(Throwable error) {
        super(error);
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }
}
