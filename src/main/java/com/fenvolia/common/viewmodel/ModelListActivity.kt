/*
 * Abstract list screen driven by an ExtendedViewModel. bindViewModel subscribes to the model's
 * streams: change events swap in a new adapter, restore the saved scroll position, show messages
 * and stop the refresh spinner; selection events load items through createListModel; error events
 * rebuild the layout manager. The layout manager is created lazily and rebuilt on demand, so
 * switching between list and grid takes effect. Two-finger touches on the list feed a scale
 * detector that reports progress to the model, and a long click opens a bottom sheet of the
 * actions that apply to that item.
 */
package com.fenvolia.common.viewmodel

import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvolia.common.AppConstants
import com.fenvolia.common.LazyDelegate
import com.fenvolia.common.R_Ids
import com.fenvolia.common.Util
import com.fenvolia.common.applyAndReturn
import com.fenvolia.common.runOncePerPreference
import com.fenvolia.reactive.rx.util.DialogRx
import app.dialogs.AlertDialogs
import app.dialogs.TutorialBaseDialog
import app.rx.completableFromGetterOnMain
import app.rx.subscribeSingle
import io.reactivex.rxjava3.core.Single

abstract class ModelListActivity(private val reverseLayout: Boolean = true) : BaseViewModelActivity<ExtendedViewModel>() {

    private val layoutResId = AppConstants.activityModelList
    private val toolbarResId = R_Ids.toolbar
    override fun bindViewModel(model: ExtendedViewModel) {
        super.bindViewModel(model)
        model.applyAndReturn {
            bindObservable(observeChanges()) {
                it.value?.let { list: ModelList<*> ->
                    setItems(list)
                    list.savedPosition.restoreScrollState()
                }
                it.message?.let { message ->
                    DialogRx.showConfirmDialog(activity, "Message", message).subscribeSingle()
                }
                // The when has no else, so only success and error end the spinner; other
                // LoadResult kinds leave it as it is.
                when (it) {
                    is LoadResult.SuccessResult<*>, is LoadResult.ErrorResult -> setLoading(false)
                }
            }
            bindObservable(observeResults()) {
                // Each result hands the model the current first visible position and its pixel
                // offset.
                model.setListener(getScrollState())
            }
            bindObservable(observeSelection()) {
                // The subclass learns whether the model already holds items, and whatever it
                // returns is appended with addItems.
                createListModel(model.hasItems()).subscribeSingle { items ->
                    model.addItems(items)
                }
            }
            bindObservable(observeErrors()) {
                invalidateOptionsMenu()
                updateLayoutManager()
            }
        }
    }

    abstract val recyclerViewId: Int
    protected abstract fun createAdapter(activity: ModelListActivity, allItems: ModelList<*>, recyclerView: RecyclerView, longClickPositionConverter: (Any?) -> Unit): ModelAdapter

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // scaleFactor is the ratio of the current finger span to the previous one for this
            // event, so values above 1 mean spreading and values below 1 mean pinching.
            viewModel.setProgress(detector.scaleFactor)
            return true
        }
    }

    private class ScaleTouchListener(private val activity: ModelListActivity) : View.OnTouchListener {

        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            // Returning false for single-pointer events lets the RecyclerView scroll and click as
            // usual; only multi-touch reaches the detector.
            if (event.pointerCount < 2) return false
            return activity.scaleGestureDetector.onTouchEvent(event)
        }
    }

    abstract fun createListModel(hasItems: Boolean): Single<ModelList<*>>

    protected fun setItems(allItems: ModelList<*>) {
        completableFromGetterOnMain {
            // Each new adapter gets a long-click callback that opens the action sheet for the
            // clicked item.
            adapter = createAdapter(this, allItems, recyclerView) {
                showActionSheet(it, "Actions for ${viewModel.formatItem(it)}...")
            }
            recyclerView.adapter = adapter
            updateLayoutManager()
        }

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        swipeRefreshLayout?.apply {
            // Pull-to-refresh is enabled only when the model reports isSelected.
            if (viewModel.isSelected) {
                isEnabled = true
                setOnRefreshListener { viewModel.refresh() }
            } else {
                isEnabled = false
            }
        }
        if (viewModel.isBusy)
            // infoShownKey includes the class name, so each subclass shows its own first-run info.
            runOncePerPreference(infoShownKey) { showInfo(true) }

        if (viewModel.isLoading)
            // The divider follows the current layout manager's orientation. Reading it here also
            // forces that manager to be created.
            recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context,
                    (layoutManagerForRecyclerView.value.getOrientation())))
    }

    // Object shown in the "About this Screen" dialog; the activity itself by default
    open fun getInfoSource(): Any = this

    private fun showInfo(remindWhenDismissed: Boolean) {
        val dialog = TutorialBaseDialog(this, "About this Screen", null, getInfoSource())
        if (remindWhenDismissed) {
            dialog.setOnDismissListener {
                // Unlike infoShownKey, this key is fixed, so the reminder is shared by every
                // subclass.
                Util.runOnce(activity, "reminduserthathecancheckdialoginfoadatotedr") {
                    AlertDialogs.showMessage(activity, "Info Always Available",
                            "You can always click the (i) icon on the top right over there to find out more about this screen.\n\nJust FYI ;)")
                }
            }
        }
        dialog.show()
    }

    protected fun setLoading(isLoading: Boolean) = completableFromGetterOnMain {
        // The safe call skips layouts that have no SwipeRefreshLayout.
        swipeRefreshLayout?.isRefreshing = isLoading
    }

    fun showActionSheet(o: Any?, title: String) {
        BottomSheetDialog(this).apply {
            val contentView = this@ModelListActivity.layoutInflater.inflate(AppConstants.bottomSheetOptions, null)
            contentView.findViewById<TextView>(R_Ids.textViewTitle)!!.text = title
            setCanceledOnTouchOutside(true)
            setContentView(contentView)
            (contentView.findViewById<View>(R_Ids.recyclerViewOptions) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(activity)
                // Only options whose shouldShow accepts the item are listed. Tapping one runs its
                // action on that same item and then closes the sheet.
                adapter = BottomSheetOptionAdapter(activity, OptionList(actionItems.filter { it.shouldShow(o) }), this) {
                    (it as BottomSheetOption).actionToPerform(o)
                    dismiss()
                }
            }
            show()
        }
    }

    private fun getScrollState(): ScrollPosition {
        val n = layoutManagerForRecyclerView.value.findFirstVisibleItemPosition()
        val childAt = recyclerView.getChildAt(0)
        // This is the first child's top edge measured from the top padding. With top 40 and
        // paddingTop 16 the offset is 24; with no children it is 0.
        val i = childAt?.top?.minus(recyclerView.paddingTop) ?: 0
        return ScrollPosition(n, i)
    }

    private fun ScrollPosition.restoreScrollState() {
        layoutManagerForRecyclerView.value.scrollToPositionWithOffset(index, top)
    }

    private val infoShownKey get() = "showinfoonstartr${javaClass.name}"

    private val recyclerViewSpanView by lazy { findViewById<View>(R_Ids.bottomSheet)!! }

    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(recyclerViewSpanView) }
    private val actionItems by lazy { viewModel.holder }
    private val defaultColumnCount = 5
    abstract val columnCount: Int

    protected open fun createLayoutManager(): LinearLayoutManager {
        // The cast throws if the state is not a ListStateViewModel. Grid mode uses the subclass's
        // columnCount.
        return when((viewModel.state as ListStateViewModel).listMode) {
            ListMode.Grid -> GridLayoutManager(this, columnCount)
            ListMode.List -> LinearLayoutManager(activity)
        }
    }

    /**
     * updateLayoutManager clears this delegate's initialized flag before reading value, expecting
     * a new manager built from the current list mode.
     */
    private val layoutManagerForRecyclerView by LazyDelegate {
        createLayoutManager().apply {
            // Every manager built here takes the constructor's reverseLayout, which defaults to
            // true.
            setReverseLayout(this@ModelListActivity.reverseLayout)
        }
    }

    private fun updateLayoutManager() {
        layoutManagerForRecyclerView.setInitialized(false)
        recyclerView.layoutManager = layoutManagerForRecyclerView.value
    }

    private val recyclerView by lazy {
        findViewById<RecyclerView>(recyclerViewId)!!.apply {
            // On first access, the list gets the layout manager and the two-finger scale listener.
            layoutManager = layoutManagerForRecyclerView.value
            setOnTouchListener(ScaleTouchListener(this@ModelListActivity))
        }
    }

    private val swipeRefreshLayout : SwipeRefreshLayout? by lazy { findViewById<SwipeRefreshLayout>(R_Ids.swipeRefreshLayout)}
    val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(activity, ScaleListener())
    }
    /**
     * This is assigned only in setItems; reading it earlier throws.
     */
    private lateinit var adapter: ModelAdapter
}
