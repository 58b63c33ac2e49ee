/*
 * Shows a route header at position 0 followed by one row per game, where the row at position i
 * shows games[i-1]. User actions go to OnGameActionListener: a header click asks to add a route, a
 * row click selects a game, the toggle button toggles it and a swipe through removeAt reports
 * removal. A bind with a payload switches a game row into a state display with period and quality
 * text. A full bind restores the toggle button and hides that state display.
 */
package com.zensalio.app.proxy.ui

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.GameItemBinding
import com.zensalio.app.binding.GameItemRouteBinding
import com.zensalio.app.helper.game.GameInfo

class ProxyGameRouteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnGameActionListener {
        fun onGameSelected(game: GameInfo)
        fun onToggleGame(game: GameInfo)
        fun onAddRoute()
        fun onGameRemoved(game: GameInfo)
    }

    var listener: OnGameActionListener? = null

    private var games = listOf<GameInfo>()
    private var route = ""

    fun setGames(games: List<GameInfo>) {
        this.games = games
        // A full refresh is used because the header appears or disappears with the list being
        // empty.
        notifyDataSetChanged()
    }

    fun setRoute(route: String) {
        this.route = route
        // Position 0 exists only while there are games, so nothing is notified for an empty list.
        if (itemCount > 0) {
            notifyItemChanged(0)
        }
    }

    fun removeAt(position: Int) {
        val game = games[position]
        // Builds a new list without the first element equal to game.
        games = games - game
        // The header row sits at 0 and goes with the last game.
        if (games.isEmpty()) notifyItemRangeRemoved(0, 2) else notifyItemRemoved(position + 1)
        // The listener hears of the removal only after the adapter has updated its rows.
        listener?.onGameRemoved(game)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    // The route header row is only shown when there are games.
    override fun getItemCount(): Int {
        return if (games.isEmpty()) 0 else games.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_proxy_game_route, parent, false)
                GameRouteViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_proxy_game, parent, false)
                GameViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == 0) {
            val binding = (holder as GameRouteViewHolder).binding
            holder.itemView.setBackgroundResource(R.drawable.bg_game_route)
            if (route.isEmpty()) {
                binding.routeLabel.setText(R.string.game_default_route)
            } else {
                binding.routeLabel.text = route
            }
            holder.itemView.setOnClickListener { listener?.onAddRoute() }
        } else {
            val binding = (holder as GameViewHolder).binding
            // Visibilities are reset because a recycled holder may still show the payload state
            // layout.
            binding.toggleButton.visibility = View.VISIBLE
            binding.stateLayout.visibility = View.INVISIBLE
            binding.qualityLabel.visibility = View.INVISIBLE

            val game = games[position - 1]

            // Corners are rounded by 12sp converted to pixels; the same placeholder shows while
            // loading and on failure.
            binding.icon.load(game.cover) {
                placeholder(R.mipmap.placeholder_support_game)
                error(R.mipmap.placeholder_support_game)
                transformations(
                    RoundedCornersTransformation(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            12f,
                            AppCore.app.resources.displayMetrics
                        )
                    )
                )
            }
            binding.nameLabel.text = game.name
            binding.descriptionLabel.text = game.description
            // Both click handlers capture the game bound at this time, so a recycled row reports
            // its current game.
            binding.toggleButton.setOnClickListener {
                listener?.onToggleGame(game)
            }
            holder.itemView.setOnClickListener {
                listener?.onGameSelected(game)
            }
        }
    }

    /**
     * The header ignores payloads and gets a full bind through super. A game row with no payloads
     * gets a full bind; otherwise only the first payload is read.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val type = getItemViewType(position)
        if (type == 0) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val binding = (holder as GameViewHolder).binding
        if (payloads.isEmpty()) {
            // Clears the highlight a payload bind set on this row.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.itemView.setBackgroundResource(R.color.contentColor4)
            binding.toggleButton.visibility = View.INVISIBLE
            binding.stateLayout.visibility = View.VISIBLE
            binding.qualityLabel.visibility = View.VISIBLE
            // The payload must be an Array<String> of at least two entries: period first, quality
            // second.
            val args = payloads[0] as Array<String>
            binding.periodLabel.text = args[0]
            binding.qualityLabel.text = args[1]
        }
    }

    class GameRouteViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(GameItemRouteBinding::bind)
    }

    class GameViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(GameItemBinding::bind)
    }
}
