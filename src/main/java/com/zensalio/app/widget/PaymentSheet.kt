/*
 * Bottom sheet whose content is a single RecyclerView created in code. The caller fills the list
 * through a list initializer and may register a cancel callback. setListInitializer must be called
 * before show, because onViewCreated gives the list a vertical layout manager and then passes it
 * to the initializer. Both callbacks are plain fields, not saved state.
 */
package com.zensalio.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zensalio.app.R

/**
 * Bottom sheet showing a list whose content is set up by the caller.
 */
class PaymentSheet: BottomSheetDialogFragment() {

    /**
     * Invoked after the base cancel handling, with the sheet itself as the argument.
     */
    private var cancelListener : ((BottomSheetDialogFragment) -> Unit)? = null

    private var listInitializer : ((RecyclerView) -> Unit)? = null

    /**
     * Assigned only in onCreateView, and only when a context is available.
     */
    private lateinit var listView : RecyclerView

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.invoke(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // If context is null, the layout from the base class is used and listView is never
        // assigned.
        return context?.let {
            RecyclerView(it).also {
                listView = it
            }
        } ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The background is applied to the RecyclerView, which is the whole content view.
        view.setBackgroundResource(R.color.viewBackground)
        // setListInitializer must have been called before the view is created; a sheet rebuilt
        // after recreation has lost it, so it closes.
        val initializer = listInitializer ?: return dismiss()
        // The layout manager is set before the initializer runs, so the initializer may rely on it
        // being present.
        listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        initializer(listView)
    }

    fun setCancelListener(listener: (BottomSheetDialogFragment) -> Unit) {
        cancelListener = listener
    }


    fun setListInitializer(delegate: (RecyclerView) -> Unit) {
        listInitializer = delegate
    }

    fun show(manager: FragmentManager) {
        // Every sheet uses the same fixed tag, so a lookup by tag cannot tell two open sheets
        // apart.
        super.show(manager, "FEEDBACK_DIALOG")
    }
}
