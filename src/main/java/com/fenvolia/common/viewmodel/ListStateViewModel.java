/*
 * Persists three parts of list screen state through preference delegates: the saved scroll
 * position, the list mode and a scale. Each getter and setter hands its delegate the matching
 * KProperty from delegates. The array order savedPosition, listMode, currentScale must therefore
 * stay in step with indexes 0, 1 and 2 used by the accessors. Defaults are position (0, 0), Grid
 * mode and scale 1.0.
 */
package com.fenvolia.common.viewmodel;

import com.fenvolia.common.FloatPrefDelegate;
import com.fenvolia.common.PreferenceDelegate;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

public abstract class ListStateViewModel extends ViewModelStateHolder {
    private final PreferenceDelegate savedPositionDelegate;
    private final PreferenceDelegate listModeDelegate;
    private final FloatPrefDelegate currentScaleDelegate;

    public ListStateViewModel() {
        ScrollPosition defaultPosition = new ScrollPosition(0, 0);

        String className = getClass().getName();
        // The position and mode delegates receive the runtime class name, while the scale delegate
        // receives a fixed string instead.
        savedPositionDelegate = new PreferenceDelegate(ScrollPosition.class, defaultPosition, true, className, "savedPosition");
        ListMode defaultListMode = ListMode.Grid;

        listModeDelegate = new PreferenceDelegate(ListMode.class, defaultListMode, true, className, "listMode");
        currentScaleDelegate = new FloatPrefDelegate(1.0F, "modelPinchToZoomScale", "currentScale");
    }

    public final ListMode getListMode() {
        // The cast requires the delegate to hold a ListMode; the mode setter only stores ListMode
        // values.
        return (ListMode) listModeDelegate.getValue(this, delegates[1]);
    }

    public final void setSavedPosition(ScrollPosition scrollPosition) {
        savedPositionDelegate.setValue(this, delegates[0], scrollPosition);
    }

    public final void setListMode(ListMode listMode) {
        listModeDelegate.setValue(this, delegates[1], listMode);
    }

    // property references handed to the delegates
    static final KProperty[] delegates = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ListStateViewModel.class, "savedPosition", "getSavedPosition()Lcom/fenvolia/common/viewmodel/SavedPosition;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ListStateViewModel.class, "listMode", "getListMode()Lcom/fenvolia/common/viewmodel/ListMode;", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ListStateViewModel.class, "currentScale", "getCurrentScale()F", 0))
    };

    public final float getCurrentScale() {
        return this.currentScaleDelegate.getValue(this, delegates[2]);
    }

    public final void setCurrentScale(float scale) {
        this.currentScaleDelegate.setValue(this, delegates[2], scale);
    }
}
