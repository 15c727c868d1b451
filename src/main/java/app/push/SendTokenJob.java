/*
 * Queues delivery of a push token to the registration handler as a job-queue job that waits for
 * network and retries any failure with exponential backoff.
 */
package app.push;

import com.birbit.android.jobqueue.Job;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.autoremote.GCMIntentService;
import com.fenvolia.common.CommonAndroidUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SendTokenJob extends Job {
    private final String token;

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() {
        // Any exception thrown here is passed to shouldReRunOnThrowable.
        GCMIntentService.handleRegistration(CommonAndroidUtils.getAppContext(), token);
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        // Retries whatever the throwable's type; the delay grows from a 3000 ms base as runCount
        // rises.
        RetryConstraint retryconstraint = RetryConstraint.createExponentialBackoff(runCount, 3000L);
        Intrinsics.checkNotNullExpressionValue(retryconstraint, "createExponentialBackoff(...)");
        return retryconstraint;
    }

    public SendTokenJob(String token) {
        // Priority 1000000; the queue holds the job until network is available.
        super(new Params(1000000).setRequiresNetwork(true));
        Intrinsics.checkNotNullParameter(token, "token");
        this.token = token;
    }

}
