/*
 * Lists routes with their latest echo results (latency and loss tolerance) and lets the user pick
 * exactly one of them through the selection library. Row positions serve as stable ids and as
 * selection keys. selectedRoute therefore indexes the routes array with the last key the tracker
 * reported as selected. setRoutes swaps the data without notifying, while updateResult stores one
 * result by route name and redraws only its row. Selection marks are drawn only after setTracker
 * has supplied a tracker, which is built from RouteItemDetailsLookup and RouteSelectionPredicate.
 */
package com.zensalio.app.proxy.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.config.EchoResult
import com.mirorix.malus.plugin.config.Route
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.RouteDetailBinding

class GameRouteAdapter : RecyclerView.Adapter<GameRouteAdapter.GameRouteItemViewHolder>() {

    init {
        // Ids equal positions (see getItemId), so a selection key names a row slot rather than a
        // particular route; replacing routes in a new order changes which route a held key means.
        setHasStableIds(true)
    }

    private var routes: Array<Route> = emptyArray()
    private var results: MutableMap<String, EchoResult> = LinkedHashMap()
    private var tracker: SelectionTracker<Long>? = null
    /**
     * Starts at 0, so selectedRoute yields the first route before any selection happens; it is
     * written only when a key becomes selected.
     */
    private var selectedId = 0L

    /**
     * getOrNull gives null when routes is empty or the stored key is past the end, e.g. key 4
     * after setRoutes with three routes.
     */
    val selectedRoute get() = routes.getOrNull(selectedId.toInt())

    private fun applyTextColor(textView: TextView, @ColorRes color: Int) {
        val colorInt = ContextCompat.getColor(AppCore.app, color)
        textView.setTextColor(colorInt)
        // The compound drawables are tinted with the same color so icons match the text.
        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(colorInt))
    }

    private fun bindLatency(binding: RouteDetailBinding, latency: EchoResult) {
        // A latency of 0 is treated as no measurement and shown as "--".
        binding.routeLatencyLabel.text = if (0 == latency.latency) {
            "--"
        } else {
            AppCore.app.getString(R.string.game_route_latency_template, latency.latency)
        }
        // A loss tolerance of exactly 100 shows the maintenance text in the alert color; any other
        // value, e.g. 5, is formatted into the template and highlighted.
        if (100 == latency.lossTolerance) {
            binding.routeLossToleranceLabel.setText(R.string.game_route_maintain)
            applyTextColor(binding.routeLatencyLabel, R.color.alertColor)
            applyTextColor(binding.routeLossToleranceLabel, R.color.alertColor)
        } else {
            binding.routeLossToleranceLabel.text = AppCore.app.getString(
                R.string.game_route_loss_tolerance_template,
                latency.lossTolerance
            )
            applyTextColor(binding.routeLatencyLabel, R.color.highlightColor1)
            applyTextColor(binding.routeLossToleranceLabel, R.color.highlightColor1)
        }
    }

    override fun onBindViewHolder(holder: GameRouteItemViewHolder, position: Int) {
        val binding = holder.binding
        val route = routes[position]
        binding.routeNameLabel.text = route.title
        // Results are keyed by route name. A route without a result shows empty latency labels.
        val result = results[route.name]
        if (null != result) {
            bindLatency(binding, result)
        } else {
            binding.routeLatencyLabel.text = ""
            binding.routeLossToleranceLabel.text = ""
        }

        // Without a tracker, the mark and background keep whatever the recycled view last had. The
        // key checked is the position, matching getItemId.
        tracker?.let {
            val isSelected = it.isSelected(position.toLong())
            binding.routeSelectedMark.isSelected = isSelected
            if (isSelected) {
                holder.itemView.setBackgroundResource(R.color.lightBackground)
            } else
                holder.itemView.setBackgroundResource(R.color.windowBackground)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GameRouteItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_game_route, parent, false)

        return GameRouteItemViewHolder(view)
    }

    override fun getItemCount(): Int = routes.size

    override fun getItemId(position: Int): Long = position.toLong()

    fun setTracker(tracker: SelectionTracker<Long>) {
        this.tracker = tracker
        // Deselection is ignored here, so selectedId keeps the last chosen key even if the tracker
        // clears it.
        tracker.addObserver(object : SelectionTracker.SelectionObserver<Long>() {
            override fun onItemStateChanged(key: Long, selected: Boolean) {
                super.onItemStateChanged(key, selected)
                if (selected) selectedId = key
            }

        })

    }

    /**
     * Nothing is notified; the caller must refresh the list. The results map is copied so that
     * later updateResult writes never reach the caller's map.
     */
    fun setRoutes(routes: Array<Route>, results: Map<String, EchoResult>) {
        this.routes = routes
        this.results = results.toMutableMap()
    }

    fun updateResult(result: EchoResult) {
        results[result.name] = result
        // Linear search by name. A result for a name not in routes is still stored but redraws no
        // row.
        val p = routes.indexOfFirst { it.name == result.name }
        if (-1 == p) return
        notifyItemChanged(p)
    }

    class RouteItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<Long>() {
        override fun getItemDetails(event: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? {
            // Returns null for touches between rows. The cast relies on every child being a
            // GameRouteItemViewHolder.
            val child = recyclerView.findChildViewUnder(event.x, event.y)
            return if (null != child) {
                val holder = recyclerView.getChildViewHolder(child)
                (holder as GameRouteItemViewHolder).itemDetails
            } else null
        }

    }

    class RouteSelectionPredicate(private val adapter: GameRouteAdapter) :
        SelectionTracker.SelectionPredicate<Long>() {
        fun isSelectionChange(key: Long, selected: Boolean): Boolean {
            // Refuses only unselecting the current key: with selectedId 2, the request (2, false)
            // gives false so the row stays selected, while (3, true) or (2, true) gives true.
            return adapter.selectedId != key || selected
        }

        override fun canSetStateForKey(key: Long, selected: Boolean): Boolean {
            return isSelectionChange(key, selected)
        }

        override fun canSelectMultiple(): Boolean = false

        override fun canSetStateAtPosition(position: Int, selected: Boolean): Boolean = true

    }

    class GameRouteItemViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(RouteDetailBinding::bind)
        val itemDetails: ItemDetailsLookup.ItemDetails<Long>
            get() = object : ItemDetailsLookup.ItemDetails<Long>() {
                override fun getPosition(): Int = this@GameRouteItemViewHolder.adapterPosition
                override fun getSelectionKey(): Long = this@GameRouteItemViewHolder.itemId
            }
    }
}
