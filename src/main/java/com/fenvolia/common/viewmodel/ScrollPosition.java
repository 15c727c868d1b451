/*
 * Value type holding a list index and a top offset; equality and hashing use both fields, so two
 * positions match only when both agree.
 */
package com.fenvolia.common.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScrollPosition {
    private int index;
    private int top;

    public ScrollPosition(int index, int top) {
        this.index = index;
        this.top = top;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getTop() {
        return this.top;
    }

    // Kotlin default-argument constructor: bits in mask mark arguments left at their default
    public ScrollPosition(int index, int top, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 keeps index and sets top to 0; mask 3 gives (0, 0).
        this((mask & 1) != 0 ? 0 : index, (mask & 2) != 0 ? 0 : top);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollPosition)) {
            return false;
        }
        ScrollPosition scrollPosition = (ScrollPosition) obj;
        if (this.index != scrollPosition.index) {
            return false;
        }
        return this.top == scrollPosition.top;
    }

    @Override
    public int hashCode() {
        // Example: index 2 and top 5 hash to 2 * 31 + 5 = 67; equal positions always hash alike.
        return (this.index * 31) + this.top;
    }

    @Override
    public String toString() {
        return "SavedPosition(index=" + this.index + ", top=" + this.top + ")";
    }
}
