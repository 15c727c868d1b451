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

    /** Each item mapped, in order; null (the error reported) when the mapper throws. */
    public static <T, R> ArrayList<R> transform(Context context, T[] items, functional.ValueMapper<T, R> mapper) {
        try {
            ArrayList<R> result = new ArrayList<>();
            for (T item : items) result.add(mapper.call(item));
            return result;
        } catch (Exception e) {
            Util.notifyException(context, e);
            return null;
        }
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
