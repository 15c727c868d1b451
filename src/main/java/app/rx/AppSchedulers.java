package app.rx;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class AppSchedulers {
    public static Single<Object> mainThread() {
        return RxSchedulers.singleOnMain();
    }

    public static Single<Object> workerThread() {
        return RxSchedulers.singleOnBackground();
    }

    public static Scheduler mainScheduler() {
        return RxSchedulers.mainThread();
    }

    public static Scheduler defaultScheduler() {
        return Schedulers.io();
    }

    public static Disposable completableOnIo(Action action) {
        return Completable.fromAction(action).subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace);
    }

    public static Disposable completableOnMain(Action action) {
        return Completable.fromAction(action).subscribeOn(mainScheduler()).subscribe(() -> { }, Throwable::printStackTrace);
    }
}
