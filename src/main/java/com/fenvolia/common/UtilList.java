package com.fenvolia.common;

import android.content.Context;

import callbacks.ResultFunction;

import java.util.ArrayList;
import java.util.Collection;

public abstract class UtilList {
    /** The first item the test answers TRUE for, or null. */
    public static Object find(Context context, Collection items, ResultFunction test) {
        for (Object item : items)
            if (Boolean.TRUE.equals(test.call(item)))
                return item;
        return null;
    }

    /** The items the test answers TRUE for, in order. */
    public static ArrayList filter(Collection items, ResultFunction test) {
        ArrayList result = new ArrayList();
        for (Object item : items)
            if (Boolean.TRUE.equals(test.call(item)))
                result.add(item);
        return result;
    }
}
