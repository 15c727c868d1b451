/*
 * Obtains an activity through ActivityRxRunner.runWithActivityAsync, casts it to ActivityBlankRx,
 * and runs the request there through a ResultRequestRunner, emitting the converted result.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.reactive.ActivityRxRunner;

import io.reactivex.rxjava3.core.Single;

public abstract class StartActivityForResultKt {
    public static final Single make(ActivityResultRequest args) {
        return ActivityRxRunner.runWithActivityAsync((given) -> startWithActivity(args, (ActivityBlankRx) given));
    }

    private static final Single startWithActivity(ActivityResultRequest activityResultRequest, ActivityBlankRx activity) {
        return new ResultRequestRunner(activity, activityResultRequest).runRequest();
    }
}
