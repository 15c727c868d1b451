/*
 * Defines what BaseViewModelActivity needs from a view model: a menu resource id and menu items, a
 * PublishSubject of state updates, the current state, intent handling and item filling.
 * SubjectFactory is one shared instance, exposed as Factory, that creates new PublishSubjects.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.rxjava3.subjects.PublishSubject;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public interface ViewModelContract {

    public static final SubjectFactory Factory = SubjectFactory.INSTANCE;

    void fillItems(ArrayList arrayList);

    void handleIntent(Intent intent);

    public final class SubjectFactory {
        static final SubjectFactory INSTANCE = new SubjectFactory();

        private SubjectFactory() {
        }

        public final PublishSubject createSubject() {
            PublishSubject subject = PublishSubject.create();
            Intrinsics.checkNotNullExpressionValue(subject, "create(...)");
            return subject;
        }
    }

    int getMenuId();

    ArrayList getMenuItems();

    PublishSubject getUpdates();

    ViewModelStateHolder getState();

}
