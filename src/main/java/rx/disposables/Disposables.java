package rx.disposables;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

public abstract class Disposables {

    /**
     * Returns a shared instance that is already disposed.
     */
    public static Disposable disposed() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable empty() {
        return fromRunnable(Functions.b);
    }

    /**
     * Constructs a Disposable instance that runs the given runnable when it is disposed.
     * @param run the runnable to run
     * @return the Disposable instance
     */
    public static Disposable fromRunnable(Runnable run) {
        // A null runnable throws NullPointerException with the message "run is null".
        ObjectHelper.requireNonNull(run, "run is null");
        return new RunnableDisposable(run);
    }
}
