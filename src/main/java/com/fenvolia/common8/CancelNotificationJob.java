/*
 * Cancels the notification with a given tag after a delay, as a persisted job in the job queue
 * library. A failed run is dropped, not retried.
 */
package com.fenvolia.common8;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.AppContextProvider;

import com.birbit.android.jobqueue.Job;

public class CancelNotificationJob extends Job {
    private String notificationTag;

    public CancelNotificationJob(long delay, String notificationTag) {
        // singleInstanceBy keeps at most one queued job per tag, persist() lets the job survive
        // process restarts, and delayInMs postpones the run; 1000001 is the Params priority.
        super(new Params(1000001).singleInstanceBy(notificationTag).persist().delayInMs(delay));
        this.notificationTag = notificationTag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        NotificationInfo.cancelNotification(AppContextProvider.getContext(), notificationTag);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable from onRun drops the job instead of retrying it.
        return RetryConstraint.CANCEL;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }
}
