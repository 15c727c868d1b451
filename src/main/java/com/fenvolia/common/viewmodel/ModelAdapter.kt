package com.fenvolia.common.viewmodel

import C1.e_2
import C1.f_2
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

/**
 * Row views carry their data binding in their tag, and each item is bound through that binding.
 */
abstract class ModelAdapter(context: Activity, val model: ViewModel, items: ModelList, recyclerView: RecyclerView, longClickPositionConverter: ((Any?) -> Unit)?) : BaseItemAdapter(context, items, recyclerView, longClickPositionConverter) {

    protected abstract fun bindBinding(binding: f_2, item: Any?)

    override fun bindItem(b: RecyclerView.ViewHolder, item: Any?) {
        // This cast holds because createViewHolder always returns an ItemViewHolder.
        bindViewHolder(b as ItemViewHolder, item)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The tag is set in createView. A row view created any other way fails this cast.
         */
        val binding = itemView.tag as f_2
        init {
            onBindingCreated(binding)
        }
    }

    override fun createViewHolder(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    override fun createView(inflater: LayoutInflater): View {
        val binding: f_2 = e_2.d(inflater, layoutResId, recyclerViewId, false)
        return binding.k().apply {
            // The binding is stored as the tag so that ItemViewHolder can retrieve it from the
            // view.
            tag = binding
        }
    }

    protected open fun bindViewHolder(holder: ItemViewHolder, item: Any?) {
        bindBinding(holder.binding, item)
    }

    protected fun onBindingCreated(binding: f_2) {

    }
}
