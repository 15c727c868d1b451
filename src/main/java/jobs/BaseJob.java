package jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

/** Base of the app's background jobs (android-priority-jobqueue). */
public abstract class BaseJob extends Job {
    protected BaseJob(Params params) {
        super(params);
    }
}
