/*
 * Static helpers for ViewModelContract: collectItems lets the model fill a new ArrayList and
 * returns that list, and emitTrue pushes true into the given subject.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.rxjava3.subjects.PublishSubject;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class ViewModelHelpers {

    public static ArrayList collectItems(ViewModelContract viewModelContract) {
        ArrayList items = new ArrayList();
        viewModelContract.fillItems(items);
        return items;
    }

    public static void emitTrue(ViewModelContract viewModelContract, PublishSubject subject) {
        Intrinsics.checkNotNullParameter(subject, "<this>");
        subject.onNext(true);
    }
}
