/*
 * Immutable description of one launch for a result: the request code that tags the fragment, what
 * to launch, how to convert the returned intent, and a fallback result.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class ActivityResultRequest {
    private final int requestCode;
    private final ActivityStarter activityStarter;
    /**
     * Called with the returned Intent to produce the emitted value.
     */
    private final Function1 convertResults;
    /**
     * Emitted when the activity returns OK without data; null there means an error is emitted
     * instead.
     */
    private final Object result;

    /**
     * No fallback result.
     */
    public ActivityResultRequest(int requestCode, ActivityStarter activityStarter, Function1 convertResults) {
        this(requestCode, activityStarter, convertResults, null);
    }

    /**
     * Wraps a plain Intent in an IntentStarter.
     */
    public ActivityResultRequest(int requestCode, Intent intent, Function1 convertResults, Object result) {
        this(requestCode, new IntentStarter(intent), convertResults, result);
    }

    public ActivityResultRequest(int requestCode, ActivityStarter activityStarter, Function1 convertResults, Object result) {
        this.requestCode = requestCode;
        this.activityStarter = activityStarter;
        this.convertResults = convertResults;
        this.result = result;
    }

    public ActivityStarter getActivityStarter() {
        return activityStarter;
    }

    public Function1 getConvertResults() {
        return convertResults;
    }

    public Object getResult() {
        return result;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
