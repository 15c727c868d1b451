/*
 * Binds RecyclerView rows through data binding. createView inflates the layout named by
 * layoutResId and keeps the binding in the root view's tag. ItemViewHolder reads the binding back
 * from that tag, so every view passed to createViewHolder must come from createView. bindItem
 * casts the holder to ItemViewHolder and hands it to bindViewHolder, which by default passes the
 * binding and item to the subclass's bindBinding.
 */
package com.fenvolia.common.viewmodel

import databinding.DataBindingUtil
import databinding.ViewDataBinding
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView

abstract class ModelAdapter(context: Activity, val model: ViewModel, items: ModelList<*>, recyclerView: RecyclerView, longClickPositionConverter: ((Any?) -> Unit)?) : BaseItemAdapter(context, items, recyclerView, longClickPositionConverter) {

    protected abstract fun bindBinding(binding: ViewDataBinding, item: Any?)

    override fun bindItem(b: RecyclerView.ViewHolder, item: Any?) {
        bindViewHolder(b as ItemViewHolder, item)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = itemView.tag as ViewDataBinding
        init {
            onBindingCreated(binding)
        }
    }

    override fun createViewHolder(view: View): ItemViewHolder {
        return ItemViewHolder(view)
    }

    override fun createView(inflater: LayoutInflater): View {
        // The recyclerView is passed only for layout params; with attachToParent false,
        // RecyclerView attaches the row itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, layoutResId, recyclerView, false)
        return binding.root.apply {
            tag = binding
        }
    }

    protected open fun bindViewHolder(holder: ItemViewHolder, item: Any?) {
        bindBinding(holder.binding, item)
    }

    protected fun onBindingCreated(binding: ViewDataBinding) {

    }
}
