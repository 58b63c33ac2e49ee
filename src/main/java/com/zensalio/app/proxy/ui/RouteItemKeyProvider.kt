/*
 * Maps between list positions and selection keys for the tracker, using the adapter's item IDs as
 * keys. With SCOPE_CACHED, a key resolves only for a holder that is currently attached; otherwise
 * the result is NO_POSITION.
 */
package com.zensalio.app.proxy.ui

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

class RouteItemKeyProvider(private val recyclerView: RecyclerView) : ItemKeyProvider<Long>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): Long? {
        return recyclerView.adapter?.getItemId(position) ?: 0
    }

    override fun getPosition(key: Long): Int {
        return findPositionForKey(key)
    }

    private fun findPositionForKey(key: Long): Int {
        val viewHolder = recyclerView.findViewHolderForItemId(key)
        return viewHolder?.layoutPosition ?: RecyclerView.NO_POSITION
    }
}
