/*
 * Provides a RecyclerView adapter over a caller-supplied list, leaving view inflation, the layout
 * id, holder creation and binding to subclasses. onCreateViewHolder builds the view through
 * createView, wraps it with createViewHolder, and attaches a click listener. That listener maps
 * the holder back to its current item and passes the item to the callback. onBindViewHolder looks
 * up the item by position and calls bindItem. The list is stored by reference, so later changes to
 * it show up in getItemCount and in lookups.
 */
package com.fenvolia.common.viewmodel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public abstract class BaseItemAdapter extends RecyclerView.Adapter {
    protected abstract View createView(LayoutInflater layoutInflater);
    protected abstract int getLayoutResId();
    protected abstract void bindItem(RecyclerView.ViewHolder holder, Object obj);
    protected abstract RecyclerView.ViewHolder createViewHolder(View view);

    /**
     * Every holder made by onCreateViewHolder is appended here.
     */
    private final ArrayList holders;
    private final Activity context;
    private final ArrayList items;
    private final RecyclerView recyclerView;
    /**
     * May be null, in which case clicks do nothing.
     */
    private final Function1 callback;


    public BaseItemAdapter(Activity context, ArrayList items, RecyclerView recyclerView, Function1 valueTransformer) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.callback = valueTransformer;
        this.holders = new ArrayList();
    }

    // number of items
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // binds the item at the given position to the holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null past the list's end, and the holder is then left as it was.
        Object item = getItem(position);
        if (item == null) {
            return;
        }
        bindItem(holder, item);
    }

    // inflates an item view and wires its click listener
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = this.context.getLayoutInflater();
        View createView = createView(layoutInflater);

        viewHolder = createViewHolder(createView);

        this.holders.add(viewHolder);
        // The item is looked up at click time rather than captured, because a recycled holder is
        // rebound to other positions.
        createView.setOnClickListener(view -> onItemClick(this, viewHolder, view));
        return viewHolder;
    }

    private static final void onItemClick(BaseItemAdapter baseItemAdapter, RecyclerView.ViewHolder viewHolder, View view) {
        if (baseItemAdapter.callback != null) {
            Object itemForViewHolder = baseItemAdapter.getItemForViewHolder(viewHolder);
            if (itemForViewHolder != null) {
                baseItemAdapter.callback.invoke(itemForViewHolder);
            }
        }
    }

    public final Activity getContext() {
        return this.context;
    }

    protected final Object getItem(int position) {
        // Example: with 3 items, position 3 gives null instead of an exception; a negative
        // position reaches items.get, which throws for an ArrayList.
        if (this.items.size() > position) {
            return this.items.get(position);
        }
        return null;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final Object getItemForViewHolder(RecyclerView.ViewHolder viewHolder) {
        // the holder's adapter position, negative when it has none
        int position = viewHolder.getBindingAdapterPosition();
        // A holder whose item was removed and not yet rebound reports NO_POSITION here, so no
        // callback fires for it.
        if (position < 0) {
            return null;
        }
        return getItem(position);
    }
}
