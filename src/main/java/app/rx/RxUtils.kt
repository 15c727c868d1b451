/*
 * Wraps RxJava work with the schedulers of AppSchedulers and sends any error it meets to
 * DialogRx.handleError. Functions that return a Single or Completable run nothing until
 * subscribed. The subscribe helpers and runAsync start the work and hand back the Disposable.
 * singleFromSuspend and tryOnError work as a pair: a coroutine result is bridged into a
 * SingleSubject that settles only once.
 */
@file:JvmName("RxUtils")
package app.rx

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.SingleSubject
import com.fenvolia.reactive.rx.util.DialogRx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableOnSubscribe
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

private val ioScheduler: Scheduler = Schedulers.io()

private var lock = Any()

/**
 * The runnable is called inside flatMap, so it runs only after the Single from
 * AppSchedulers.mainThread() succeeds, and again for each subscription; that Single's value is
 * ignored.
 */
fun <T : Any> runAsSingleOnMain(runnable: () -> SingleSource<T>): Single<T> {
    return AppSchedulers.mainThread().flatMap { _ ->
        runnable()
    }
}

fun <T : Any> runAsSingleOnWorker(runnable: () -> SingleSource<T>): Single<T> {
    return AppSchedulers.workerThread().flatMap { _ ->
        runnable()
    }
}

/**
 * fromCallable calls runnable once per subscription on the default scheduler; a thrown exception
 * becomes the Single's error instead of escaping.
 */
fun <T : Any> runInBackground(runnable: () -> T): Single<T> {
    return Single.fromCallable { runnable() }.observeOnMain().subscribeOn(AppSchedulers.defaultScheduler())
}

fun showError(throwable: Throwable) {
    DialogRx.handleError(throwable)
}

fun Throwable.reportThrowable() {
    showError(this)
}

/**
 * Inside the body the member Single.blockingGet takes precedence over this extension, so the call
 * blocks the current thread until the source succeeds or fails.
 */
fun <T : Any> Single<T>.blockingGet(): T {
    return this.blockingGet()
}

/**
 * The coroutine starts at once in this scope, not on subscription, and the subject keeps its one
 * result, so early and late subscribers see the same value or error.
 */
fun <T : Any> CoroutineScope.singleFromSuspend(block: suspend () -> T): Single<T> {
    val subject = SingleSubject.create<T>()
    launch {
        try {
            val value = block()
            subject.onSuccess(value)
        } catch (t: Throwable) {
            // Errors go through tryOnError, so they are passed on unless the subject has ended.
            subject.tryOnError(t)
        }
    }
    return subject
}

/**
 * Results are delivered on AppSchedulers.defaultScheduler(), not on the mainScheduler() that
 * observeMaybeOnMain uses.
 */
fun <T : Any> Single<T>.observeOnMain(): Single<T> {
    return this.observeOn(AppSchedulers.defaultScheduler())
}

fun <T : Any> Observable<T>.observeMaybeOnMain(): Observable<T> {
    return this.observeOn(AppSchedulers.mainScheduler())
}

fun <T : Any> SingleSubject<T>.tryOnError(error: Throwable) {
    // An ended subject drops the error; otherwise it is kept for subscribers that come later.
    if (hasValue() || hasThrowable()) {
        return
    }
    onError(error)
}

/**
 * Each item goes to runnable; an error from upstream ends the stream and goes to
 * DialogRx.handleError instead.
 */
fun <T : Any> Observable<T>.subscribeMaybe(runnable: (T) -> Unit): Disposable {
    return this
        .flatMap(Function<T, ObservableSource<T>> { original ->
            Observable.just(original)
                .onErrorResumeNext(Function<Throwable, ObservableSource<T>> { throwable ->
                    DialogRx.handleError(throwable)
                    Observable.just(original)
                })
        })
        .subscribe(Consumer {
            runnable(it)
        }, Consumer { throwable ->
               DialogRx.handleError(throwable)
        })
}

fun Completable.subscribeCompletable(): Disposable {
    return subscribeCompletableWithAction()
}

/**
 * If success is null, completion does nothing; errors are still handed to DialogRx.handleError.
 */
fun Completable.subscribeCompletableWithAction(success: (() -> Unit)? = null): Disposable {
    return this.subscribe(Action { success?.invoke() }) { DialogRx.handleError(it) }
}

fun <T : Any> Single<T>.subscribeSingle(success: ((T) -> Unit)? = null): Disposable {
    return this.subscribe(Consumer {
        success?.invoke(it)
    }) {
        DialogRx.handleError(it)
    }
}

/**
 * Each subscriber runs runnable anew on the default scheduler, and any Throwable it throws becomes
 * onError rather than escaping.
 */
fun completableFromRunnable(runnable: () -> Unit): Completable {
    return Completable.create(CompletableOnSubscribe {
        try {
            runnable()
            it.onComplete()
        } catch (t: Throwable) {
            it.onError(t)
        }
    }).subscribeOn(AppSchedulers.defaultScheduler())
}

fun completableFromGetter(getter: () -> Unit): Disposable {
    return AppSchedulers.completableOnIo(Action {
        getter()
    })
}

fun completableFromGetterOnMain(getter: () -> Unit): Disposable {
    return AppSchedulers.completableOnMain(Action {
        getter()
    })
}

/**
 * Unlike the Rx helpers, this runs runnable at once on the calling thread; anything it throws,
 * Errors included, goes to DialogRx.handleError and is not rethrown.
 */
fun runSafely(runnable: () -> Unit) {
    try {
        runnable()
    } catch (e: Throwable) {
        DialogRx.handleError(e)
    }
}

/**
 * The result is dropped; only failures surface, through DialogRx.handleError, and the returned
 * Disposable is the only way to cancel.
 */
fun <T : Any> runAsync(runnable: () -> T): Disposable {
    return runInBackground(runnable).subscribeSingle()
}

/**
 * The work runs on the default scheduler and results arrive on mainScheduler.
 */
fun <T : Any> schedule(single: Single<T>): Single<T> {
    return single.subscribeOn(AppSchedulers.defaultScheduler()).observeOn(AppSchedulers.mainScheduler())
}

fun <T : Any> defer(supplier: () -> Single<T>): Single<T> {
    return Single.defer { supplier() }
}
