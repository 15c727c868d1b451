package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;

import com.fenvolia.reactive.ActivityBlankRx;

import io.reactivex.rxjava3.core.Single;

import kotlin.NoWhenBranchMatchedException;

public final class ResultRequestRunner extends RxFragmentRequester {
    final ActivityBlankRx rx;
    final ActivityResultRequest request;

    /**
     * rx is both the host activity and the runner's own reference to it.
     */
    ResultRequestRunner(ActivityBlankRx rx, ActivityResultRequest request) {
        super(rx);
        this.rx = rx;
        this.request = request;
    }

    @Override
    protected Object getDefaultResult() {
        return this.request.getResult();
    }

    @Override
    protected Object convertResult(Intent intent) {
        return this.request.getConvertResults().invoke(intent);
    }

    /**
     * The ActivityResultRequest argument is ignored; the Intent comes from the stored request. Any
     * starter other than IntentStarter throws.
     */
    @Override
    protected Intent createIntent(ActivityResultRequest activityRequest) {
        ActivityStarter starter = this.request.getActivityStarter();
        if (!(starter instanceof IntentStarter)) {
            throw new NoWhenBranchMatchedException();
        } else {
            return ((IntentStarter) starter).getIntent();
        }
    }

    public final Single runRequest() {
        // The fragment keys on the request code; everything else is read from this.request.
        return this.startActivityForResult(request);
    }
}
