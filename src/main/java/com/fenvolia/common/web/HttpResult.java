package com.fenvolia.common.web;

/** A request's response body, or the error that kept it from coming. */
public class HttpResult {
    private final String result;
    private final String errorMessage;

    public HttpResult(String result) {
        this(result, null);
    }

    public HttpResult(String result, String errorMessage) {
        this.result = result;
        this.errorMessage = errorMessage;
    }

    public String getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
