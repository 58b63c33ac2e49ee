/*
 * Shows routes in a RecyclerView, with each row's title, a reachability status label colored by
 * status, and a selected look driven by a SelectionTracker. updateRoutes sets the routes and
 * results together, and updateResult then adds single results and redraws only the matching row.
 * Item IDs are row positions, so the stable ID, the selection key and the index used by
 * getSelectedRoute are the same number. The nested lookup and predicate let the tracker map
 * touches to keys and keep one selection that cannot be cleared by tapping it again.
 * attachSelectionTracker must be called for selection to show and for selectedId to follow it.
 */
package com.zensalio.app.proxy.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.config.ReachableResult
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.RouteRowBinding

class ProxyMediaRouteAdapter : RecyclerView.Adapter<ProxyMediaRouteAdapter.ProxyMediaRouteViewHolder>() {

    /**
     * A route's index here is also its item ID and selection key, so reordering routes moves the
     * keys with it.
     */
    private var routes = arrayOf<Route>()
    /**
     * Keyed by route name, which is matched against Route.name and not the displayed title; kept
     * mutable so updateResult can add entries.
     */
    private var results = mutableMapOf<String, ReachableResult>()

    /**
     * Last key the tracker reported as selected, read by getSelectedRoute and
     * RouteSelectionPredicate; it stays 0 until a selection is reported.
     */
    private var selectedId: Long = 0
    private var selectionTracker: SelectionTracker<Long>? = null

    init {
        // Stable IDs are needed because RouteItemKeyProvider finds view holders by item ID through
        // findViewHolderForItemId.
        setHasStableIds(true)
    }

    /**
     * The color is resolved against the app context and applied to both the text and its compound
     * drawables, so any icon matches the text.
     */
    private fun applyTextColor(view: TextView, colorRes: Int) {
        val color = ContextCompat.getColor(AppCore.app, colorRes)
        view.setTextColor(color)
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
    }

    /**
     * MAINTAIN and BLOCK get their own text and color; every other status shows as functional.
     */
    private fun showRouteStatus(binding: RouteRowBinding, result: ReachableResult) {
        when (result.status) {
            ReachableResult.ReachableStatus.MAINTAIN -> {
                binding.routeStatusLabel.setText(R.string.game_route_maintain)
                applyTextColor(binding.routeStatusLabel, R.color.alertColor)
            }

            ReachableResult.ReachableStatus.BLOCK -> {
                binding.routeStatusLabel.setText(R.string.game_route_block)
                applyTextColor(binding.routeStatusLabel, R.color.highlightColor1)
            }

            else -> {
                binding.routeStatusLabel.setText(R.string.game_route_functional)
                applyTextColor(binding.routeStatusLabel, R.color.highlightColor2)
            }
        }
    }

    override fun onBindViewHolder(holder: ProxyMediaRouteViewHolder, position: Int) {
        val binding = holder.binding
        // Results are matched by route name. A route with no entry shows an empty status label.
        val route = routes[position]

        // set title
        binding.routeNameLabel.setText(route.title)

        // update route status
        results[route.name]?.let { showRouteStatus(binding, it) } ?: run { binding.routeStatusLabel.text = "" }

        // use selection tracker
        selectionTracker?.let { tracker ->
            val selected = tracker.isSelected(position.toLong())
            binding.routeSelectedMark.isSelected = selected
            // Both branches set a background, so a recycled row never keeps the look of its
            // previous item.
            if (selected) {
                holder.itemView.setBackgroundResource(R.color.lightBackground)
            } else {
                holder.itemView.setBackgroundResource(R.color.windowBackground)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyMediaRouteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_media_route, parent, false)
        return ProxyMediaRouteViewHolder(view)
    }

    override fun getItemCount(): Int {
        return routes.size
    }

    fun attachSelectionTracker(tracker: SelectionTracker<Long>) {
        selectionTracker = tracker
        // Only keys becoming selected are recorded; deselection leaves selectedId alone, so it
        // holds the last chosen key.
        tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onItemStateChanged(
              key: Long,
              selected: Boolean,
            ) {
                super.onItemStateChanged(key, selected)
                if (selected) {
                    selectedId = key
                }
            }
        })
    }

    fun updateRoutes(routes: Array<Route>, results: Map<String, ReachableResult>) {
        this.routes = routes
        // The map is copied into a mutable one so that later updateResult calls do not write into
        // the caller's map.
        this.results = results.toMutableMap()
    }

    /**
     * The result is stored even when no route has that name; in that case indexOfFirst gives -1
     * and no row is redrawn.
     */
    fun updateResult(result: ReachableResult) {
        results[result.name] = result
        val index = routes.indexOfFirst { it.name == result.name }
        if (-1 == index) {
            return
        }
        notifyItemChanged(index)
    }

    fun getSelectedRoute(): Route? {
        // Because keys are positions, selectedId is used directly as an index; with selectedId 3
        // and only two routes, getOrNull gives null.
        return routes.getOrNull(selectedId.toInt())
    }

    override fun getItemId(position: Int): Long {
        // Position 2 gets ID 2, which is also its selection key.
        return position.toLong()
    }

    class RouteItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {

        /**
         * Returning null for a touch outside any row makes the tracker ignore that event.
         */
        override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
            val view = recyclerView.findChildViewUnder(event.x, event.y)
            if (view != null) {
                // Every child is treated as a ProxyMediaRouteViewHolder and asked for its own
                // position and key.
                return (recyclerView.getChildViewHolder(view) as ProxyMediaRouteViewHolder).getItemDetails()
            }
            return null
        }
    }

    class RouteSelectionPredicate(private val adapter: ProxyMediaRouteAdapter) : SelectionTracker.SelectionPredicate<Long>() {
        override fun canSetStateForKey(
          key: Long,
          nextState: Boolean,
        ): Boolean {
            return canSelect(key, nextState)
        }

        private fun canSelect(key: Long, nextState: Boolean): Boolean {
            // A key equal to selectedId may only be set to selected, so the current choice cannot
            // be cleared by tapping it again.
            return (adapter.selectedId != key) || nextState
        }

        override fun canSelectMultiple(): Boolean {
            // Single selection, so choosing a new row replaces the old one.
            return false
        }

        override fun canSetStateAtPosition(position: Int, hasSelectionHint: Boolean): Boolean {
            // Every position may be selected; the key-based check above carries the only rule.
            return true
        }
    }

    class ProxyMediaRouteViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {

        val binding: RouteRowBinding by viewBinding(RouteRowBinding::bind)

        /**
         * Gives the tracker this row's adapter position and its key; the key is itemId, which
         * getItemId makes equal to the position.
         */
        fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> {
            return object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int {
                    return adapterPosition // Position of the view in the adapter
                }

                override fun getSelectionKey(): Long {
                    return itemId // ID of the item in the adapter
                }
            }
        }
    }
}
