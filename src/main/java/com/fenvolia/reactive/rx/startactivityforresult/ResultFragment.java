/*
 * Headless platform fragment that launches an activity and turns its result into a SingleSubject.
 * startActivityForResult stores the request, creates a fresh subject and launches.
 * onActivityResult then checks the request code and emits the converted data, handles missing
 * data, or reports an error. Subclasses supply the intent, the conversion and the not-OK message.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.subjects.SingleSubject;

public abstract class ResultFragment extends Fragment {
    /**
     * Replaced on each launch, so a reused fragment only answers the latest request.
     */
    SingleSubject publishSubject;
    private ActivityResultRequest args;

    protected abstract Intent getIntent(ActivityResultRequest request);

    protected abstract String getResultNotOkMessage();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request has been started through this instance, so there is nothing to answer.
        if (args == null)
            return;

        if (requestCode == args.getRequestCode()) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    handleNoResultData();
                    return;
                }
                // A conversion exception becomes an error on the subject instead of escaping
                // onActivityResult.
                try {
                    announce(convertResults(data));
                } catch (Exception e) {
                    onError(e);
                }
            } else {
                handleResultNotOk(data);
            }
        }
    }

    protected void onError(Throwable e) {
        // Without a subscriber on the subject, the error is dropped.
        if (publishSubject == null || !publishSubject.hasObservers()) return;
        publishSubject.onError(e);
    }

    protected void handleNoResultData() {
        onError(new Exception("No result data"));
    }

    protected abstract Object convertResults(Intent data);

    public Single<Object> startActivityForResult(ActivityResultRequest args) {
        // The request and subject must be set before launching, since onActivityResult reads both.
        this.args = args;
        publishSubject = SingleSubject.create();
        startActivityForResultSpecific(args);
        return publishSubject;
    }

    protected void startActivityForResultSpecific(ActivityResultRequest args) {
        startActivityForResult(getIntent(args), args.getRequestCode());
    }

    protected void announce(Object data) {
        publishSubject.onSuccess(data);
    }

    protected void handleResultNotOk(Intent data) {
        onError(new ResultNotOkException(getResultNotOkMessage()));
    }

    public SingleSubject getPublishSubject() {
        return publishSubject;
    }

    public static class ResultNotOkException extends RuntimeException {

        public ResultNotOkException(String message) {
            super(message);
        }
    }
}
