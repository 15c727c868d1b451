// Stand-in for DragSortController (com.mobeta.android.dslv, not served): keeps its settings; touches are not handled.
package com.mobeta.android.dslv;

import android.view.MotionEvent;
import android.view.View;

public class DragSortController implements View.OnTouchListener {
    final DragSortListView list;
    int dragHandleId;
    int dragInitMode;
    boolean removeEnabled;
    boolean sortEnabled;

    public DragSortController(DragSortListView list) { this.list = list; }

    public void setDragHandleId(int id) { dragHandleId = id; }
    public void setRemoveEnabled(boolean enabled) { removeEnabled = enabled; }
    public void setSortEnabled(boolean enabled) { sortEnabled = enabled; }
    public void setDragInitMode(int mode) { dragInitMode = mode; }

    @Override
    public boolean onTouch(View v, MotionEvent event) { return false; }
}
