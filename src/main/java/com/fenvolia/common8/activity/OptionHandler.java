package com.fenvolia.common8.activity;

import android.content.Context;

/** What an item option of an ActivityDbList does with the selected item. */
public interface OptionHandler<TDb, TAdapter, TItems, TItem, TView> {
    void handle(Context context, TItem selected);
}
