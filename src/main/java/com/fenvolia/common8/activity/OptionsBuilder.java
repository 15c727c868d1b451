package com.fenvolia.common8.activity;

import android.app.AlertDialog;
import android.content.Context;

import java.util.TreeMap;

/** Item options by their order; shown as a list, the chosen one handles the item. */
public class OptionsBuilder<TDb, TAdapter, TItems, TItem, TView> {
    private final TreeMap<Integer, String> labels = new TreeMap<>();
    private final TreeMap<Integer, OptionHandler<TDb, TAdapter, TItems, TItem, TView>> handlers = new TreeMap<>();

    public void add(int order, String label, OptionHandler<TDb, TAdapter, TItems, TItem, TView> handler) {
        labels.put(order, label);
        handlers.put(order, handler);
    }

    public void show(Context context, String title, TItem item) {
        Integer[] orders = labels.keySet().toArray(new Integer[0]);
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(labels.values().toArray(new String[0]), (dialog, which) -> handlers.get(orders[which]).handle(context, item))
                .show();
    }
}
