package com.fenvolia.common.tasker;

/** Outcome of a plug-in action: success plus the texts handed back to Tasker. */
public class ActionFireResult {
    public boolean success;
    public String successMessage;
    public String errorMessage;
    public Throwable throwable;

    public ActionFireResult() {
        this(true);
    }

    public ActionFireResult(boolean success) {
        this.success = success;
    }

    public ActionFireResult(boolean success, String successMessage, String errorMessage) {
        this(success);
        this.successMessage = successMessage;
        this.errorMessage = errorMessage;
    }

    public ActionFireResult(Throwable error) {
        this(false, null, error.toString());
        throwable = error;
    }
}
