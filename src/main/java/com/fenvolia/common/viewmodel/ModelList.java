/*
 * An ArrayList that also keeps a saved scroll position in preferences, keyed by its class name
 * plus an id given at construction. remove(int) and size() are final and route through removeAt
 * and getSize, which subclasses can override.
 */
package com.fenvolia.common.viewmodel;

import androidx.annotation.Keep;

import com.fenvolia.common.PreferenceDelegate;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Collection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KProperty;

@Keep
public class ModelList<T> extends ArrayList<T> {
    /**
     * Describes the savedPosition property for the delegate's getValue call.
     */
    static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(ModelList.class, "savedPosition", "getSavedPosition()Lcom/fenvolia/common/viewmodel/SavedPosition;", 0))};
    private final PreferenceDelegate savedPositionDelegate;

    public ModelList() {
        this((String) null, (Collection) null, 3, (DefaultConstructorMarker) null);
    }

    @Override
    public final T remove(int index) {
        return (T) removeAt(index);
    }

    public Object removeAt(int index) {
        return super.remove(index);
    }

    /**
     * For example, id "a" on ModelList gives "com.fenvolia.common.viewmodel.ModelLista". A
     * subclass gets its own class name as prefix.
     */
    private final String getUniqueSuffix(String str) {
        return getClass().getName() + str;
    }

    /**
     * Reads through the preference delegate built in the constructor, using the property
     * descriptor above.
     */
    public final ScrollPosition getSavedPosition() {
        return (ScrollPosition) this.savedPositionDelegate.getValue(this, propertyDelegates[0]);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int size() {
        return getSize();
    }

    public ModelList(String uniqueId, Collection<? extends T> existing) {
        super(existing);
        this.savedPositionDelegate = new PreferenceDelegate(ScrollPosition.class, new ScrollPosition(0, 0, 3, null), true, getUniqueSuffix(uniqueId), "savedPosition");
    }

    /**
     * Each set bit in defaultsMask replaces an argument. Bit 1 turns the id into "" and bit 2
     * turns the items into a new empty ArrayList, so mask 3 from the no-argument constructor gives
     * an empty list with an empty id.
     */
    public ModelList(String str, Collection collection, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? "" : str, (defaultsMask & 2) != 0 ? new ArrayList() : collection);
    }
}
