/*
 * Thread-safe container that holds disposables and disposes them all at once. After dispose,
 * anything added is disposed immediately and removals fail. A volatile flag gives a lock-free fast
 * path, and every change to the lazily created list happens under the instance monitor after the
 * flag is checked again.
 */
package rx.disposables;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.internal.functions.ObjectHelper;

import rx.exceptions.CompositeException;
import rx.exceptions.ErrorHandler;
import rx.internal.disposables.DisposableContainer;
import rx.internal.util.DisposableList;
import rx.internal.util.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    DisposableList disposables;

    volatile boolean disposed;

    // Removes the disposable and disposes it
    @Override
    public boolean a(final Disposable disposable) {
        if (b(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    // Removes the disposable without disposing it
    @Override
    public boolean b(final Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposables is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            // Checked again under the lock because dispose may have run since the unlocked read.
            if (disposed) {
                return false;
            }

            DisposableList ds = disposables;
            if (ds != null && ds.remove(disposable)) {
                return true;
            }
        }
        return false;
    }

    // Adds the disposable, or disposes it right away if this container is already disposed
    @Override
    public boolean c(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "disposable is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    DisposableList ds = disposables;
                    // The list is created on the first add, so an unused container allocates
                    // nothing.
                    if (ds == null) {
                        ds = new DisposableList();
                        disposables = ds;
                    }
                    ds.add(disposable);
                    return true;
                }
            }
        }

        // Reached only when the container is already disposed, so the argument is released instead
        // of being held.
        disposable.dispose();
        return false;
    }

    void disposeAll(DisposableList ds) {
        if (ds == null) {
            return;
        }
        List<Throwable> errors = null;
        // Iterates a snapshot and keeps going after a failure so every member is disposed. Fatal
        // errors are rethrown at once.
        for (Object o : ds.toArray()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable)o).dispose();
                } catch (Throwable ex) {
                    ErrorHandler.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }

        if (errors != null) {
            // A single error is rethrown as itself where possible; two or more are combined into a
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    public void dispose() {
        if (disposed) {
            return;
        }
        DisposableList ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The list is detached under the lock but disposed outside it, so member dispose code
            // never runs while this monitor is held, and a second dispose call finds nothing left.
            disposed = true;
            ds = disposables;
            disposables = null;
        }

        disposeAll(ds);
    }

    public boolean isDisposed() {
        return disposed;
    }
}
