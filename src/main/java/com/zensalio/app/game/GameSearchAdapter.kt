/*
 * Drives a search list that shows either past search keywords or game results, depending on
 * whether showRecords or showGames was called last. In result mode, a fixed request row follows
 * the results, and the view type picks one of three holders. A result is marked as added by
 * matching its id against the comma-separated enabled-game setting. Every tap is passed to the
 * optional OnSearchActionListener.
 */
package com.zensalio.app.game

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.core.preference.AppSettings
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.LabelBinding
import com.zensalio.app.binding.SearchGameItemBinding
import com.zensalio.app.binding.SearchGameRecordBinding
import com.zensalio.app.helper.game.GameInfo

class GameSearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        private const val ITEM_RECORD = 0
        private const val ITEM_RESULT = 1
        private const val ITEM_REQUEST = 2
    }

    private var records = emptyList<String>()
    private var games = emptyList<GameInfo>()
    /**
     * Selects which list getItemCount and getItemViewType read. It starts true, so an empty record
     * list is shown until results arrive.
     */
    private var showingRecords = true
    /**
     * The setting is read and split only once, on the first result bind, so later changes to it
     * are not seen by this adapter. Ids are compared as exact strings.
     */
    private val addedGames: List<String> by lazy {
        AppSettings.enabledGame.split(",")
    }

    /**
     * The listener is read at click time, so replacing it also affects rows that are already
     * bound.
     */
    var listener: OnSearchActionListener? = null

    // In result mode, one extra trailing row holds the game request entry.
    override fun getItemCount() = if (showingRecords) records.size else games.size + 1

    /**
     * With 3 results, positions 0 to 2 are results and position 3 is the request row.
     */
    override fun getItemViewType(position: Int) =
        if (showingRecords) ITEM_RECORD else if (position == games.size) ITEM_REQUEST else ITEM_RESULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        ITEM_RECORD -> RecordViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_game_search_record, parent, false)
        )
        ITEM_RESULT -> ResultViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_game_search_result, parent, false)
        )
        ITEM_REQUEST -> RequestViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_game_search_request, parent, false)
        )
        else -> error("Bad viewType")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecordViewHolder) {
            val record = records[position]
            with(holder.binding) {
                searchGameRecordLabel.text = record
            }
            holder.itemView.setOnClickListener {
                listener?.onRecordSelected(record)
            }
        } else if (holder is ResultViewHolder) {
            val game = games[position]
            with(holder.binding) {
                // The corner radius is 12sp converted to pixels with the app's display metrics, so
                // it follows the font scale. The same placeholder is used while loading and on
                // failure.
                itemIcon.load(game.cover) {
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
                itemNameLabel.text = game.name
                itemDescriptionLabel.text = game.description
                // An added game gets a null click listener, so a recycled holder does not keep the
                // add handler from an earlier row.
                if (addedGames.contains(game.id)) {
                    enableButton.setText(R.string.game_added)
                    enableButton.setOnClickListener(null)
                } else {
                    enableButton.setText(R.string.add_game)
                    enableButton.setOnClickListener {
                        listener?.onGameAddRequested(game)
                    }
                }
            }
        } else if (holder is RequestViewHolder) {
            val requestText = AppCore.app.getString(R.string.game_request)
            val spannable = SpannableString(requestText)
            // Highlight the last four characters of the request text.
            val spanStart = spannable.length - 4
            val spanEnd = spannable.length
            // For a 10-character string, the span covers indices 6 to 10. The inclusive end lets
            // text appended later take the colour.
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(AppCore.app, R.color.highlightColor1)),
                spanStart,
                spanEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
            )
            holder.binding.label.text = spannable
            holder.itemView.setOnClickListener {
                listener?.onRequestGame()
            }
        }
    }

    /**
     * Replaces the keyword list, switches to record mode and redraws every row. The result list is
     * kept but hidden.
     */
    fun showRecords(records: List<String>) {
        this.records = records
        showingRecords = true
        notifyDataSetChanged()
    }

    /**
     * Switches to result mode. An empty list still shows the request row as the only item.
     */
    fun showGames(games: List<GameInfo>) {
        this.games = games
        showingRecords = false
        notifyDataSetChanged()
    }

    class RecordViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        val binding by viewBinding(SearchGameRecordBinding::bind)

    }

    class ResultViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        val binding by viewBinding(SearchGameItemBinding::bind)

    }

    class RequestViewHolder(containerView: View) :
        RecyclerView.ViewHolder(containerView) {

        val binding by viewBinding(LabelBinding::bind)

    }

    /**
     * Callbacks for the three row kinds: a keyword tap, an add tap on a game not yet added, and a
     * tap on the request row.
     */
    interface OnSearchActionListener {
        fun onRecordSelected(keyword: String)
        fun onGameAddRequested(game: GameInfo)
        fun onRequestGame()
    }

}
