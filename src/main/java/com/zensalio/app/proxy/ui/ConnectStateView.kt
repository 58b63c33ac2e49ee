/*
 * Renders the proxy connection state as one styled text view: assigning status resets the
 * background, the activated flag and a spannable text chosen for that state. There is one text
 * builder each for connected, connecting and idle, and refreshState picks one and hands its result
 * to applyState. The connected text also reads the current user's plan.
 */
package com.zensalio.app.proxy.ui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.mirorix.malus.core.net.ProxyAgent
import com.mirorix.malus.plugin.authorization.AuthorizationManager
import com.mirorix.malus.plugin.authorization.User
import com.zensalio.app.R

class ConnectStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The setter stores the value before redrawing, so refreshState sees the new state. Assigning
     * the same state again still redraws.
     */
    var status: ProxyAgent.ProxyState? = null
        set(value) {
            field = value
            refreshState()
        }

    /**
     * Both subtitles are resolved once at construction and reused on every connected redraw.
     */
    private val freeSubtitle = resources.getString(R.string.state_free_subtitle)
    private val vipSubtitle = resources.getString(R.string.state_vip_subtitle)

    private fun applyState(isActivated: Boolean, text: CharSequence) {
        this.isActivated = isActivated
        this.text = text
    }

    /**
     * The title is followed by a newline and the plan subtitle, and any plan other than FREE gets
     * the VIP subtitle. Spans split at the title length, so the newline falls in the subtitle
     * range. With a 9-character title and a 4-character subtitle the text has 14 characters: title
     * styling covers 0 to 9 and subtitle styling covers 9 to 14.
     */
    private fun buildConnectedText(): CharSequence {
        val title = resources.getString(R.string.state_connected_title)
        val subtitle =
            if (AuthorizationManager.instance.requireUser().getCurrentPlan() != User.PlanId.FREE) {
                vipSubtitle
            } else {
                freeSubtitle
            }
        val split = title.length
        val content = "$title\n$subtitle"
        val spannable = SpannableStringBuilder(content)
        val titleSpan = TypefaceSpan("sans-serif-medium")
        val subtitleSpan = TypefaceSpan("sans-serif")
        // Sizes are given in sp and converted to whole pixels, with the fraction dropped: at a
        // scaled density of 3, 20sp becomes 60 and 14sp becomes 42.
        val titleSize = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20f,
                context.resources.displayMetrics
            ).toInt()
        val subtitleSize = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14f,
                context.resources.displayMetrics
            ).toInt()
        spannable.setSpan(
            AbsoluteSizeSpan(titleSize),
            0,
            split,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(titleSpan, 0, split, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(
            AbsoluteSizeSpan(subtitleSize),
            split,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(subtitleSpan, split, spannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannable
    }

    private fun buildConnectingText(): CharSequence {
        val title = resources.getString(R.string.state_connecting)
        val spannable = SpannableStringBuilder(title)
        val titleSize = TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                context.resources.displayMetrics
            ).toInt()
        spannable.setSpan(
            AbsoluteSizeSpan(titleSize),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(Color.WHITE),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            TypefaceSpan("sans-serif-medium"),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    private fun buildIdleText(): CharSequence {
        val title = resources.getString(R.string.state_idle_title)
        // The leading space is a placeholder for the toggle icon, which sits on its own line above
        // the title. If the drawable cannot be loaded, the plain text with a blank first line is
        // returned.
        val spannable = SpannableStringBuilder(" \n$title")
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_toggle) ?: return spannable
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size
        // first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        spannable.setSpan(
            ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The color span starts at the newline and runs to the end, leaving the icon character
        // uncolored.
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.contentColor2)),
            1,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    private fun refreshState() {
        // STOPPING is drawn like CONNECTED, while null and any other state fall to the idle look.
        // Only the connected branch sets the activated flag.
        when (status) {
            ProxyAgent.ProxyState.CONNECTED,
            ProxyAgent.ProxyState.STOPPING,
            -> {
                setBackgroundResource(R.mipmap.bg_state_connected)
                applyState(true, buildConnectedText())
            }
            ProxyAgent.ProxyState.CONNECTING -> {
                setBackgroundResource(R.mipmap.bg_state_idle)
                applyState(false, buildConnectingText())
            }
            else -> {
                setBackgroundResource(R.mipmap.bg_state_idle)
                applyState(false, buildIdleText())
            }
        }
    }
}
