package com.fenvolia.reactive;

import core.UnitValue;

import app.rx.RxUtils;

import functions.ValueTransformer;

import runtime.ValueHolder;

import io.reactivex.rxjava3.core.Observable;
import streams.ObservableSource;

public abstract class ActivityRxRunner {
    private static final UnitValue runOnActivity(ValueTransformer runner) {
        // Blocks until onCreate emits the activity. Calling this on the main thread would
        // therefore wait forever, and runWithActivity moves it off.
        ActivityBlankRx activityBlankRx = (ActivityBlankRx) ActivityBlankRx.Companion.requestNewTask().blockingGet();
        if (activityBlankRx != null) {
            try {
                runner.apply(activityBlankRx);
            } catch (Throwable e) {
                // The activity is finished before rethrowing, so a failing runner does not leave
                // it open.
                activityBlankRx.finishWithResult();
                throw e;
            }
        }
        if (activityBlankRx != null) {
            activityBlankRx.finishWithResult();
        }
        return UnitValue.INSTANCE;
    }

    public static final void runWithActivity(ValueTransformer runner) {
        RxUtils.runAsync(() -> runOnActivity(runner));
    }

    // Starts a blank activity, runs the runner on it and finishes it when the chain ends
    private static final Observable createRunnerChain(ValueTransformer runner) {
        // Records the activity so doFinally can finish it on completion, error or disposal. It
        // stays null if no activity arrived.
        final ValueHolder activityHolder = new ValueHolder();
        // Uses the default flags, unlike the new-task request in runOnActivity.
        Observable activityRequest = RxUtils.schedule(ActivityBlankRx.Companion.requestDefault(ActivityBlankRx.Companion, null, 1, null));
        ValueTransformer chained = activity -> runAndStore(activityHolder, runner, (ActivityBlankRx) activity);
        Observable chain = activityRequest.flatMap(value -> invokeRunner(chained, value)).doFinally(() -> finishStoredActivity(activityHolder));
        return chain;
    }

    private static final ObservableSource runAndStore(ValueHolder activityHolder, ValueTransformer valueTransformer, ActivityBlankRx it) {
        activityHolder.value = it;
        return (ObservableSource) valueTransformer.apply(it);
    }

    private static final ObservableSource invokeRunner(ValueTransformer valueTransformer, Object obj) {
        return (ObservableSource) valueTransformer.apply(obj);
    }

    private static final void finishStoredActivity(ValueHolder activityHolder) {
        ActivityBlankRx activityBlankRx = (ActivityBlankRx) activityHolder.value;
        if (activityBlankRx != null) {
            activityBlankRx.finishWithResult();
        }
    }

    public static final Observable runWithActivityAsync(ValueTransformer runner) {
        // Deferred so that each subscription starts its own activity.
        return RxUtils.defer(() -> createRunnerChain(runner));
    }
}
