/*
 * Runs a FileUpload on the job queue and posts its outcome under "FILEUPLOADEDFROMJOB", where
 * FileUpload.upload waits for it. Status events on the EventBus mark the start of each run and
 * each failure.
 */
package com.fenvolia.common.file;

import com.fenvolia.common.file.StatusEvent;

import jobs.BaseJob;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.PrefKeys;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResultPayload;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class FileUploadJob extends BaseJob {

    private FileUpload upload;

    public FileUploadJob(FileUpload upload) {
        // Priority 100, and the job runs only while a network is available.
        super(new Params(100).requireNetwork());
        this.upload = upload;
    }

    @Override
    protected void onCancel(int reason, Throwable throwable) {

        // Posting a result built from the throwable lets the waiting upload call return even when
        // the job is cancelled.
        Util.postResult(getApplicationContext(), "FILEUPLOADEDFROMJOB", new ActionFireResultPayload(throwable));
    }

    @Override
    public void onRun() throws IOException {
        EventBus.getDefault().post(new StatusEvent(AppContextProvider.getContext().getString(PrefKeys.fileUploadStatus), true));
        // Clearing the background flag makes upload send the request directly instead of queueing
        // another job. This also changes the shared request held by the FileUpload.
        ActionFireResultPayload result = upload.upload(upload.getRequest().setRunInBackground(false));
        Util.postResult(getApplicationContext(), "FILEUPLOADEDFROMJOB", result);
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Retries use exponential backoff computed from the run count and a 5000 ms base delay.
        EventBus.getDefault().post(new StatusEvent(AppContextProvider.getContext().getString(PrefKeys.fileUploadStatus), false));
        // An error occurred in onRun.
        return RetryConstraint.createExponentialBackoff(runCount, 5000);
    }
}
