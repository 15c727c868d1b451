package com.fenvolia.common8.activity;

/** Adds the options a long-pressed item of an ActivityDbList offers. */
public interface ItemOptions<TDb, TAdapter, TItems, TItem, TView> {
    void addOptions(OptionsBuilder<TDb, TAdapter, TItems, TItem, TView> builder, TItem selected);
}
