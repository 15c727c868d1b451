/*
 * Runs caller code against a freshly launched blank activity and finishes that activity
 * afterwards. runWithActivity hands a blocking task to RxUtils.runAsync that waits until the
 * activity exists. runWithActivityAsync builds a Single chain that finishes the activity in
 * doFinally.
 */
package com.fenvolia.reactive;

import kotlin.Unit;

import app.rx.RxUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Ref;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

public abstract class ActivityRxRunner {
    private static final Unit runOnActivity(Function1<? super ActivityBlankRx, ?> runner) {
        // blockingGet holds the calling thread until ActivityBlankRx.onCreate emits, so it cannot
        // be the main thread, which is the one running onCreate.
        ActivityBlankRx activityBlankRx = (ActivityBlankRx) ActivityBlankRx.Companion.requestNewTask().blockingGet();
        if (activityBlankRx != null) {
            try {
                runner.invoke(activityBlankRx);
            } catch (Throwable e) {
                // Finishes the activity before rethrowing, so a failing runner does not leave it
                // open; the finish on the normal path below is then not reached.
                activityBlankRx.finishWithResult();
                throw e;
            }
        }
        if (activityBlankRx != null) {
            activityBlankRx.finishWithResult();
        }
        return Unit.INSTANCE;
    }

    public static final void runWithActivity(Function1<? super ActivityBlankRx, ?> runner) {
        RxUtils.runAsync(() -> runOnActivity(runner));
    }

    // Starts a blank activity, runs the runner on it and finishes it when the chain ends
    private static final Single createRunnerChain(Function1<? super ActivityBlankRx, ?> runner) {
        // Holds the activity once it arrives, so doFinally can finish it on success, error or
        // disposal; it stays null if the chain ends before the activity is emitted.
        final Ref.ObjectRef activityHolder = new Ref.ObjectRef();
        Single activityRequest = RxUtils.schedule(ActivityBlankRx.Companion.requestDefault(ActivityBlankRx.Companion, null, 1, null));
        Function1 chained = activity -> runAndStore(activityHolder, runner, (ActivityBlankRx) activity);
        Single chain = activityRequest.flatMap(value -> invokeRunner(chained, value)).doFinally(() -> finishStoredActivity(activityHolder));
        return chain;
    }

    private static final SingleSource runAndStore(Ref.ObjectRef activityHolder, Function1<? super ActivityBlankRx, ?> valueTransformer, ActivityBlankRx it) {
        activityHolder.element = it;
        // The runner must return a SingleSource; its emission becomes the result of the chain.
        return (SingleSource) valueTransformer.invoke(it);
    }

    private static final SingleSource invokeRunner(Function1 valueTransformer, Object obj) {
        return (SingleSource) valueTransformer.invoke(obj);
    }

    private static final void finishStoredActivity(Ref.ObjectRef activityHolder) {
        ActivityBlankRx activityBlankRx = (ActivityBlankRx) activityHolder.element;
        if (activityBlankRx != null) {
            activityBlankRx.finishWithResult();
        }
    }

    public static final Single runWithActivityAsync(Function1<? super ActivityBlankRx, ?> runner) {
        // The chain, and with it the activity launch, is built by the supplier given to
        // RxUtils.defer rather than when this method is called.
        return RxUtils.defer(() -> createRunnerChain(runner));
    }
}
