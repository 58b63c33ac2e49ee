/*
 * Binds a fixed list of proxy modes to rows that show title and description. One preselected
 * position is marked, and row clicks are reported by position through a single callback set with
 * setOnItemClickListener.
 */
package com.zensalio.app.proxy.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.ProxyModeBinding

class ProxyModeAdapter(
    private val selectedPosition: Int,
    private val modes: List<ProxyMode>,
) : RecyclerView.Adapter<ProxyModeAdapter.ProxyModeViewHolder>() {

    /**
     * Null until a callback is set, so clicks before then do nothing. A new callback also reaches
     * rows that are already bound, because it is read at click time.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return modes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProxyModeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_proxy_mode, parent, false)
        return ProxyModeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProxyModeViewHolder, position: Int) {
        val binding = holder.binding
        val data = modes[position]
        binding.titleLabel.setText(data.title)
        binding.subtitleLabel.setText(data.description)
        // The click reports the position captured when the row was bound. The list is never
        // changed after construction, so this position is the mode's index.
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(position)
        }
        // Only the row at selectedPosition is given the selected state and the mark; a recycled
        // row loses them.
        holder.itemView.isSelected = position == selectedPosition
        binding.modeMark.isVisible = position == selectedPosition
    }

    class ProxyModeViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        val binding by viewBinding(ProxyModeBinding::bind)
    }

    fun setOnItemClickListener(callback: (Int) -> Unit) {
        onItemClick = callback
    }
}
