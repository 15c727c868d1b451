/*
 * Describes one bottom sheet entry: an optional icon resource, a text resource, the action to run,
 * and a predicate that decides whether the entry shows. Every field is final and set once in the
 * constructor.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BottomSheetOption {
    private final Function1 actionToPerform;

    /**
     * Null means no icon; BottomSheetOptionAdapter hides the icon view in that case.
     */
    private final Integer iconRes;
    private final int textRes;
    private final Function1 shouldShow;

    public BottomSheetOption(Integer num, int textRes, Function1 actionToPerform, Function1 shouldShow) {
        this.iconRes = num;
        this.textRes = textRes;
        this.actionToPerform = actionToPerform;
        this.shouldShow = shouldShow;
    }

    public final Function1 getActionToPerform() {
        return this.actionToPerform;
    }

    public final Integer getIconRes() {
        return this.iconRes;
    }

    public final int getTextRes() {
        return this.textRes;
    }

    // Kotlin default-argument constructor: bits in mask mark arguments left at their default
    public BottomSheetOption(Integer num, int textRes, Function1 actionToPerform, Function1 shouldShow, int mask, DefaultConstructorMarker marker) {
        // Only mask bits 1 and 8 are read: bit 1 drops the icon and bit 8 swaps in a predicate
        // that returns true for every input. Example: mask 9 gives an option with no icon that
        // always shows, while textRes and actionToPerform are used as passed.
        this((mask & 1) != 0 ? null : num, textRes, actionToPerform, (mask & 8) != 0 ? new Function1() {
            @Override
            public final Object invoke(Object obj) {
                boolean alwaysTrue$lambda$0;
                alwaysTrue$lambda$0 = BottomSheetOption.alwaysTrue$lambda$0(obj);
                return Boolean.valueOf(alwaysTrue$lambda$0);
            }
        } : shouldShow);
    }

    public final Function1<Object, Boolean> getShouldShow() {
        return this.shouldShow;
    }

    private static final boolean alwaysTrue$lambda$0(Object obj) {
        return true;
    }
}
