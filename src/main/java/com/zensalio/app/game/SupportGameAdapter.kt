/*
 * Lists supported games with a cover, a name and a mark on those already enabled, and reports taps
 * on games not yet enabled. The constructor list holds the enabled games and is matched by
 * equality. showGames sets what is displayed, and setListener must run before binding for clicks
 * to be wired.
 */
package com.zensalio.app.game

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
import com.zensalio.app.binding.SupportGameItemBinding
import com.zensalio.app.helper.game.GameInfo

class SupportGameAdapter(private val games: List<GameInfo>?) :
    RecyclerView.Adapter<SupportGameAdapter.SupportGameViewHolder>() {

    /**
     * Starts empty, so no rows appear until showGames is called.
     */
    private var displayedGames = emptyList<GameInfo>()
    private var listener: OnGameSelectListener? = null

    override fun getItemCount() = displayedGames.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SupportGameViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_support_game, parent, false)
        return SupportGameViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SupportGameViewHolder, position: Int) {
        val game = displayedGames[position]
        // A null enabled list treats every game as not enabled.
        val enabled = games?.contains(game) ?: false
        with(holder.binding) {
            gameIcon.load(game.cover) {
                transformations(
                    RoundedCornersTransformation(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            12f,
                            AppCore.app.resources.displayMetrics
                        )
                    )
                )
                placeholder(R.mipmap.placeholder_support_game)
                error(R.mipmap.placeholder_support_game)
            }
            // INVISIBLE keeps the mark's space in the layout whether or not it shows.
            enabledIcon.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            nameLabel.text = game.name
            // The listener is captured at bind time, so rows bound while it was null get no click
            // handler.
            listener?.let { listener ->
                holder.itemView.setOnClickListener {
                    // Taps on games that are already enabled are ignored.
                    if (!enabled) {
                        listener.onGameSelected(game)
                    }
                }
            }
        }
    }

    fun setListener(listener: OnGameSelectListener?) {
        this.listener = listener
    }

    /**
     * Does not notify the adapter, so the caller must refresh it or call this before the list is
     * first laid out.
     */
    fun showGames(games: List<GameInfo>) {
        displayedGames = games
    }

    class SupportGameViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        val binding by viewBinding(SupportGameItemBinding::bind)

    }

    interface OnGameSelectListener {
        fun onGameSelected(game: GameInfo)
    }

}
