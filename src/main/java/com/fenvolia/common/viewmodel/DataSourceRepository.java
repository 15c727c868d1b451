/*
 * Keeps a default item source and an optional current source in step, and publishes the default
 * source's contents as LoadResult values on a BehaviorSubject. Reads go through loadItems or
 * getItemsSingle. refreshItems pulls from the current source and writes the result into the
 * default source with replaceAll. Each write method funnels into runUpdate, which applies the
 * operation to the current source only when replace is true, then to the default source, and
 * finally reloads the default source so subscribers see the new list. Failures in the
 * subscriptions made here become ErrorResult values on the same subject.
 */
package com.fenvolia.common.viewmodel;

import kotlin.Unit;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.FirstRunFlag;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.util.Collection;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KProperty;

public abstract class DataSourceRepository extends ViewModelDisposables {

    protected abstract ModelList getModels();
    /**
     * getDefaultSource must not return null, since get is called on it directly; getCurrentSource
     * may return null, and each use of it checks for that.
     */
    public abstract ItemListActions getDefaultSource();
    public abstract ItemListActions getCurrentSource();
    /**
     * A BehaviorSubject replays the latest LoadResult to each new subscriber, so a late subscriber
     * still receives the last list or error.
     */
    private final BehaviorSubject updateSubject;
    /**
     * Read through getRefreshFirstTime; the first argument embeds the runtime subclass name.
     */
    private final FirstRunFlag refreshFirstTimeDelegate;

    public DataSourceRepository() {
        BehaviorSubject subject = BehaviorSubject.create();
        this.updateSubject = subject;
        this.refreshFirstTimeDelegate = new FirstRunFlag("repository " + getClass().getName(), "refreshFirstTime");
    }

    /**
     * Error path of subscribeSingle: the throwable becomes an ErrorResult on updateSubject.
     */
    private static final Unit notifyRefreshed$lambda$11$lambda$10(DataSourceRepository dataSourceRepository, Throwable it) {
        BehaviorSubject subject = dataSourceRepository.updateSubject;
        dataSourceRepository.emitError(subject, it);
        return Unit.INSTANCE;
    }

    private static final void notifyConsumer$lambda$0(Function1 valueTransformer, Object obj) {
        valueTransformer.invoke(obj);
    }

    private static final void notifyRefreshed$lambda$11$lambda$9(Function1 valueTransformer, Object obj) {
        valueTransformer.invoke(obj);
    }

    private static final Unit notifyLoaded$lambda$5$lambda$4(DataSourceRepository dataSourceRepository, Throwable it) {
        BehaviorSubject subject = dataSourceRepository.updateSubject;
        dataSourceRepository.emitError(subject, it);
        return Unit.INSTANCE;
    }

    private static final void invokeAction$lambda$2(Function0 valueSupplier) {
        valueSupplier.invoke();
    }

    /**
     * Success path of refreshFromSource: mask 2 leaves replace false, so the refreshed list goes
     * only to the default source and is then reloaded, not written back to the current source.
     */
    private static final Unit notifyRefreshed$lambda$11$lambda$8(DataSourceRepository dataSourceRepository, ModelList refreshedItems) {
        replaceItems$default(dataSourceRepository, refreshedItems, false, 2, null);
        return Unit.INSTANCE;
    }

    private static final void notifyReplaced$lambda$7(Function1 valueTransformer, Object obj) {
        valueTransformer.invoke(obj);
    }

    private static final void notifyLoaded$lambda$5$lambda$3(Function1 valueTransformer, Object obj) {
        valueTransformer.invoke(obj);
    }

    /**
     * Success path of loadItems: the loaded list becomes a SuccessResult with no message.
     */
    private static final Unit onDataUpdated$lambda$1(DataSourceRepository dataSourceRepository, ModelList it) {
        dataSourceRepository.emitSuccess(dataSourceRepository.updateSubject, it);
        return Unit.INSTANCE;
    }

    /**
     * The collection argument is ignored; removal uses the captured value, which deleteItem also
     * wrapped as a one-element list.
     */
    private static final Completable removeItemUpdate$lambda$29(Object obj, ItemListActions updateDataSources, Collection it) {
        return updateDataSources.removeItem(obj);
    }

    private final void emitSuccess(BehaviorSubject subject, ModelList modelList) {
        subject.onNext(new LoadResult.SuccessResult(modelList, null));
    }

    private final void emitError(BehaviorSubject subject, Throwable th) {
        // mask 6: message taken from the throwable, no value
        subject.onNext(new LoadResult.ErrorResult(th, null, null, 6, null));
    }

    /**
     * Runs the current source's Single when a provider is given; a null provider yields a null
     * observable, which subscribeSingle does not subscribe to.
     */
    private final void refreshFromSource(SingleProvider singleProvider) {
        subscribeSingle(singleProvider != null ? singleProvider.get() : null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit notifyRefreshed$lambda$11$lambda$8;
                notifyRefreshed$lambda$11$lambda$8 = DataSourceRepository.notifyRefreshed$lambda$11$lambda$8(DataSourceRepository.this, (ModelList) obj);
                return notifyRefreshed$lambda$11$lambda$8;
            }
        });
    }

    /**
     * Applies replaceAll with the given collection; with replace false only the default source
     * changes, and with true the current source is updated first.
     */
    public final void replaceItems(Collection items, boolean replace) {
        runUpdate(items, replace, new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                Completable replaceDataSource$lambda$24;
                replaceDataSource$lambda$24 = DataSourceRepository.replaceDataSource$lambda$24((ItemListActions) obj, (Collection) obj2);
                return replaceDataSource$lambda$24;
            }
        });
    }

    private static final Completable replaceDataSource$lambda$24(ItemListActions updateDataSources, Collection it) {
        return updateDataSources.replaceAll(it);
    }

    private static final Completable updateDataSource$lambda$27(ItemListActions updateDataSources, Collection it) {
        return updateDataSources.ignoreItems(it);
    }

    // property reference handed to the refresh flag delegate
    static final KProperty[] delegates = {
            Reflection.property1(new PropertyReference1Impl(DataSourceRepository.class, "refreshFirstTime", "getRefreshFirstTime()Z", 0))
    };

    public final boolean hasSource() {
        return getCurrentSource() != null;
    }

    public final BehaviorSubject getUpdateSubject() {
        return this.updateSubject;
    }

    public final boolean getRefreshFirstTime() {
        return this.refreshFirstTimeDelegate.isFirstRun(this, delegates[0]);
    }

    /**
     * Adapts runUpdate's two-argument block to the one-argument form resolveSource expects by
     * fixing the collection.
     */
    private static final Completable applyBlock$lambda$32(Function2 block, Collection collection, ItemListActions it) {
        return (Completable) block.invoke(it, collection);
    }

    /**
     * Second stage of runUpdate: applies the same block to the default source and, once that
     * Completable completes, reloads the default source through loadItems.
     */
    private static final Unit runBlockAndNotify$lambda$31(DataSourceRepository dataSourceRepository, Function2 block, Collection collection) {
        dataSourceRepository.subscribeAction(((Completable) block.invoke(dataSourceRepository.getDefaultSource(), collection)), new Function0() {
            @Override
            public final Object invoke() {
                Unit runBlockAndNotify$lambda$31$lambda$30;
                runBlockAndNotify$lambda$31$lambda$30 = DataSourceRepository.runBlockAndNotify$lambda$31$lambda$30(dataSourceRepository);
                return runBlockAndNotify$lambda$31$lambda$30;
            }
        });
        return Unit.INSTANCE;
    }

    private static final Unit runBlockAndNotify$lambda$31$lambda$30(DataSourceRepository dataSourceRepository) {
        dataSourceRepository.loadItems();
        return Unit.INSTANCE;
    }

    /**
     * Mask bit 1 forces the argument to false: refreshItems$default(repo, true, 1, null) still
     * calls refreshItems(false).
     */
    public static void refreshItems$default(DataSourceRepository dataSourceRepository, boolean force, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshItems");
        }
        dataSourceRepository.refreshItems((mask & 1) != 0 ? false : force);
    }

    /**
     * Without force, nothing happens when there is no current source; with force and no source,
     * refreshFromSource receives null and subscribes to nothing.
     */
    public final void refreshItems(boolean force) {
        if (hasSource() || force) {
            refreshFromSource(getCurrentSource());
        }
    }

    protected final CompositeDisposable subscribeSingle(Single observable, final Function1 valueTransformer) {
        Function1 errorHandler = new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit notifyRefreshed$lambda$11$lambda$10;
                notifyRefreshed$lambda$11$lambda$10 = DataSourceRepository.notifyRefreshed$lambda$11$lambda$10(DataSourceRepository.this, (Throwable) obj);
                return notifyRefreshed$lambda$11$lambda$10;
            }
        };
        // With a null observable nothing is subscribed, and null is what reaches addIfNotNull.
        return CommonAndroidUtils.addIfNotNull(getDisposables(), observable != null ? observable.subscribe(
                obj -> DataSourceRepository.notifyConsumer$lambda$0(valueTransformer, obj),
                obj -> DataSourceRepository.notifyRefreshed$lambda$11$lambda$9(errorHandler, obj)) : null);
    }

    /**
     * The block runs only when replace is true and a current source exists. In every other case,
     * including a null block result, Completable.complete() is returned instead.
     */
    protected final Completable resolveSource(boolean replace, final Function1 block) {
        Completable result;
        if (!replace) {
            result = Completable.complete();
        } else {
            Completable fromSource;
            ItemListActions source = getCurrentSource();
            if (source != null) {
                // The cast requires block to return a Completable or null.
                fromSource = (Completable) block.invoke(source);
                if (fromSource == null) {
                    fromSource = Completable.complete();
                }
            } else {
                fromSource = Completable.complete();
            }
            result = fromSource;
        }
        return result;
    }

    /**
     * The Completable counterpart of subscribeSingle: observer runs on completion, and an error
     * becomes an ErrorResult instead.
     */
    protected final CompositeDisposable subscribeAction(Completable completable, final Function0 observer) {
        Function1 errorHandler = new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit notifyLoaded$lambda$5$lambda$4;
                notifyLoaded$lambda$5$lambda$4 = DataSourceRepository.notifyLoaded$lambda$5$lambda$4(DataSourceRepository.this, (Throwable) obj);
                return notifyLoaded$lambda$5$lambda$4;
            }
        };
        return CommonAndroidUtils.addIfNotNull(getDisposables(), completable != null ? completable.subscribe(
                () -> DataSourceRepository.invokeAction$lambda$2(observer),
                obj -> DataSourceRepository.notifyLoaded$lambda$5$lambda$3(errorHandler, obj)) : null);
    }



    /**
     * Publishes a caller's throwable to subscribers in the same form as internal failures.
     */
    public final void postError(Throwable th) {
        emitError(this.updateSubject, th);
    }

    /**
     * Subscribes to a fresh Single from the default source on each call; on success the list is
     * emitted as a SuccessResult.
     */
    public final CompositeDisposable loadItems() {
        Single onDataUpdated = getDefaultSource().get();
        return subscribeSingle(onDataUpdated, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit onDataUpdated$lambda$1;
                onDataUpdated$lambda$1 = DataSourceRepository.onDataUpdated$lambda$1(DataSourceRepository.this, (ModelList) obj);
                return onDataUpdated$lambda$1;
            }
        });
    }

    // Kotlin default-argument entry: bits in mask mark arguments left at their default
    public static void deleteItem$default(DataSourceRepository dataSourceRepository, Object obj, boolean replace, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
        }
        dataSourceRepository.deleteItem(obj, (mask & 2) != 0 ? false : replace);
    }

    /**
     * Example: deleteItem(x, true) with a current source calls currentSource.removeItem(x); once
     * that completes, defaultSource.removeItem(x) runs, then loadItems. With replace false, or
     * with no current source, only the default source step and the reload run.
     */
    public final void deleteItem(final Object value, boolean replace) {
         Function2 block = new Function2() {
             @Override
             public final Object invoke(Object obj, Object obj2) {
                 Completable removeItemUpdate$lambda$29;
                 removeItemUpdate$lambda$29 = DataSourceRepository.removeItemUpdate$lambda$29(value, (ItemListActions) obj, (Collection) obj2);
                 return removeItemUpdate$lambda$29;
             }
         };
        runUpdate(CollectionsKt.listOf(value), replace, block);
    }

    private static final Unit notifyReplaced$lambda$7$lambda$6(DataSourceRepository dataSourceRepository, ModelList it) {
        replaceItems$default(dataSourceRepository, it, false, 2, null);
        return Unit.INSTANCE;
    }

    public static Single getItemsSingle$default(DataSourceRepository dataSourceRepository, boolean replace, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
        }
        return dataSourceRepository.getItemsSingle((mask & 1) != 0 ? false : replace);
    }

    /**
     * Example: with replace false and a flag that reads false, the default source's Single is
     * returned. When replace is true or the flag reads true, and a current source exists, the
     * current source's Single is returned, and a successful list is also written to the default
     * source through replaceItems. Because || short-circuits, the flag is not read when replace is
     * true.
     */
    public final Single getItemsSingle(boolean replace) {
        Single itemsSingle;
        SingleProvider singleProvider = getCurrentSource();
        boolean refresh = replace || getRefreshFirstTime();
        if (singleProvider == null || !refresh) {
            return getDefaultSource().get();
        }
        Single single = singleProvider.get();
        Function1 valueTransformer = new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Unit notifyReplaced$lambda$7$lambda$6;
                notifyReplaced$lambda$7$lambda$6 = DataSourceRepository.notifyReplaced$lambda$7$lambda$6(DataSourceRepository.this, (ModelList) obj);
                return notifyReplaced$lambda$7$lambda$6;
            }
        };
        // The write to the default source runs only when the caller subscribes and the Single
        // succeeds.
        Single doOnSuccess = single.doOnSuccess(obj -> DataSourceRepository.notifyReplaced$lambda$7(valueTransformer, obj));
        itemsSingle = doOnSuccess;
        return itemsSingle;
    }

    public static void insertItems$default(DataSourceRepository dataSourceRepository, Collection collection, boolean replace, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insert");
        }
        dataSourceRepository.insertItems(collection, (mask & 2) != 0 ? false : replace);
    }

    /**
     * Applies addAll with the given items, under the same replace rule as replaceItems.
     */
    public final void insertItems(Collection items, boolean replace) {
        runUpdate(items, replace, new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                Completable insertDataSource$lambda$35;
                insertDataSource$lambda$35 = DataSourceRepository.insertDataSource$lambda$35((ItemListActions) obj, (Collection) obj2);
                return insertDataSource$lambda$35;
            }
        });
    }

    private static final Completable insertDataSource$lambda$35(ItemListActions updateDataSources, Collection it) {
        return updateDataSources.addAll(it);
    }

    public static void replaceItems$default(DataSourceRepository dataSourceRepository, Collection collection, boolean replace, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replace");
        }
        dataSourceRepository.replaceItems(collection, (mask & 2) != 0 ? false : replace);
    }

    /**
     * Example: insertItems(list, true) with a current source: resolveSource calls
     * currentSource.addAll(list), and when that completes runBlockAndNotify calls
     * defaultSource.addAll(list) and then loadItems. With replace false or no current source,
     * resolveSource yields Completable.complete(), so only the default source step and the reload
     * run. If either Completable fails, an ErrorResult is emitted and the later steps are skipped.
     */
    protected final void runUpdate(Collection items, boolean replace, final Function2 block) {
        Completable completable;
       try {
           completable = resolveSource(replace, new Function1() {
               @Override
               public final Object invoke(Object obj) {
                   Completable runUpdate$lambda$34$lambda$32;
                   runUpdate$lambda$34$lambda$32 = DataSourceRepository.applyBlock$lambda$32(block, items, (ItemListActions) obj);
                   return runUpdate$lambda$34$lambda$32;
               }
           });
            subscribeAction(completable, new Function0() {
                @Override
                public final Object invoke() {
                    Unit runUpdate$lambda$34$lambda$31;
                    runUpdate$lambda$34$lambda$31 = DataSourceRepository.runBlockAndNotify$lambda$31(DataSourceRepository.this, block, items);
                    return runUpdate$lambda$34$lambda$31;
                }
            });
        } catch (Throwable th) {
            // Catches exceptions thrown synchronously while building the first Completable, such
            // as from block itself, and publishes them instead of letting them reach the caller.
            emitError(this.updateSubject, th);
        }
    }

    public static void updateItem$default(DataSourceRepository dataSourceRepository, Object obj, boolean replace, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: update");
        }
        dataSourceRepository.updateItem(obj, (mask & 2) != 0 ? false : replace);
    }


    /**
     * Applies ignoreItems to a one-element list holding value, under the same replace rule as the
     * other write methods.
     */
    public final void updateItem(Object value, boolean replace) {
        Function2 block = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                Completable updateDataSource$lambda$27;
                updateDataSource$lambda$27 = DataSourceRepository.updateDataSource$lambda$27((ItemListActions) obj, (Collection) obj2);
                return updateDataSource$lambda$27;
            }
        };
        runUpdate(CollectionsKt.listOf(value), replace, block);
    }
}
