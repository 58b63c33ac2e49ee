/*
 * Shows a campaign banner as a clickable row whose button and text come from a Banner, and hides
 * itself when there is none. The layout is inflated into the view at construction, so the bound
 * child views exist before setBanner is called. setBanner either hides the view, or fills it
 * through bindData and then styles the button for the given route kind.
 */
package com.zensalio.app.proxy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.BannerBinding
import com.zensalio.app.helper.campaign.Banner

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding(BannerBinding::bind)

    init {
        LayoutInflater.from(context).inflate(R.layout.content_banner, this)
    }

    private fun bindData(banner: Banner, onBannerClicked: (String) -> Unit) {
        binding.bannerButton.setText(banner.buttonText)
        binding.bannerText.setText(banner.content)
        setOnClickListener {
            onBannerClicked(banner.link)
        }
        isVisible = true
    }

    /**
     * A null banner only hides the view, so the text and click listener of any earlier banner stay
     * in place. GAME gives the button the game chevron at its right edge and highlightColor1, and
     * MEDIA gives it the media chevron and highlightColor2. Any other kind leaves whatever styling
     * the button already had.
     */
    fun setBanner(scene: RouteKind, banner: Banner?, onBannerClicked: (String) -> Unit) {
        if (banner == null) {
            isVisible = false
            return
        }
        bindData(banner, onBannerClicked)
        when (scene) {
            RouteKind.GAME -> {
                binding.bannerButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_game_chevron_right,
                    0,
                )
                binding.bannerButton.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.highlightColor1,
                        null
                    )
                )
            }
            RouteKind.MEDIA -> {
                binding.bannerButton.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_media_chevron_right,
                    0,
                )
                binding.bannerButton.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.highlightColor2,
                        null
                    )
                )
            }
            else -> Unit
        }

    }

}
