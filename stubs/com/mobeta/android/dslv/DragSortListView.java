// Stand-in for DragSortListView (com.mobeta.android.dslv, not served): a plain ListView keeping the listeners; no drag gestures.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DragSortListView extends ListView {
    public interface DropListener { void drop(int from, int to); }
    public interface RemoveListener { void remove(int which); }
    public interface DragScrollProfile { float getSpeed(float w, long t); }

    DropListener dropListener;
    RemoveListener removeListener;
    DragScrollProfile scrollProfile;
    DragSortController floatViewManager;
    boolean dragEnabled;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener l) { dropListener = l; }
    public void setRemoveListener(RemoveListener l) { removeListener = l; }
    public void setDragScrollProfile(DragScrollProfile p) { scrollProfile = p; }
    public void setFloatViewManager(DragSortController c) { floatViewManager = c; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
}
