package app.rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import kotlin.Unit;

public abstract class RxSchedulers {
    private static final Scheduler MAIN = Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));

    public static Scheduler mainThread() {
        return MAIN;
    }

    /** Emits once on the main thread. */
    public static Single<Object> singleOnMain() {
        return Single.<Object>just(Unit.INSTANCE).observeOn(MAIN);
    }

    /** Emits once on a background thread. */
    public static Single<Object> singleOnBackground() {
        return Single.<Object>just(Unit.INSTANCE).observeOn(Schedulers.io());
    }
}
