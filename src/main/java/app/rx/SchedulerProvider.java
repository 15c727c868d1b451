package app.rx;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class SchedulerProvider {
    public static Scheduler background() {
        return Schedulers.io();
    }
}
