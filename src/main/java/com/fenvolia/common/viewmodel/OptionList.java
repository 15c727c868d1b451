/*
 * A ModelList of BottomSheetOption values whose Object-typed lookups and remove check the argument
 * type first. An argument that is not a BottomSheetOption, null included, returns false or -1
 * without reaching ModelList. The typed helpers call super directly, so they never loop back into
 * these overrides.
 */
package com.fenvolia.common.viewmodel;

import java.util.Collection;

public final class OptionList extends ModelList<BottomSheetOption> {
    public boolean containsOption(BottomSheetOption bottomSheetOption) {
        return super.contains(bottomSheetOption);
    }

    public int indexOfOption(BottomSheetOption bottomSheetOption) {
        return super.indexOf(bottomSheetOption);
    }

    public int lastIndexOfOption(BottomSheetOption bottomSheetOption) {
        return super.lastIndexOf(bottomSheetOption);
    }

    public boolean removeOption(BottomSheetOption bottomSheetOption) {
        // Goes to ModelList's remove(Object), bypassing the guarded override below.
        return super.remove(bottomSheetOption);
    }

    public OptionList() {
        super(null, null, 3, null);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof BottomSheetOption) {
            return containsOption((BottomSheetOption) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof BottomSheetOption) {
            return indexOfOption((BottomSheetOption) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof BottomSheetOption) {
            return lastIndexOfOption((BottomSheetOption) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof BottomSheetOption) {
            return removeOption((BottomSheetOption) obj);
        }
        return false;
    }

    public OptionList(Collection c) {
        super(null, c, 1, null);
    }
}
