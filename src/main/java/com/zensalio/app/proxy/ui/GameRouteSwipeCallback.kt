/*
 * Lets game rows of ProxyGameRouteAdapter be swiped left to remove them, with dragging disabled.
 * Since the header occupies adapter position 0, a swiped row at adapter position 3 is removed as
 * games index 2.
 */
package com.zensalio.app.proxy.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class GameRouteSwipeCallback(private val adapter: ProxyGameRouteAdapter) :
    ItemTouchHelper.Callback() {
    // Only game rows can be swiped away; the route header row stays.
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return if (viewHolder is ProxyGameRouteAdapter.GameViewHolder) {
            ItemTouchHelper.Callback.makeMovementFlags(
                0,
                ItemTouchHelper.LEFT
            )
        } else 0
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // removeAt adds the 1 back when it notifies the list.
        adapter.removeAt(viewHolder.adapterPosition - 1)
    }

}
