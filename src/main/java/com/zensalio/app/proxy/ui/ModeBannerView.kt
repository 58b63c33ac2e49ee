/*
 * Shows a campaign banner inside the mode sheet. It inflates its own layout at construction, fills
 * the button and text from a Banner, passes the banner link to the click callback, and hides
 * itself when given null.
 */
package com.zensalio.app.proxy.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.BannerLayoutBinding
import com.zensalio.app.helper.campaign.Banner

class ModeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding(BannerLayoutBinding::bind)

    init {
        LayoutInflater.from(context).inflate(R.layout.content_mode_banner, this)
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
     * A null banner only hides the view, so the text and click listener from an earlier banner
     * stay in place.
     */
    fun setBanner(banner: Banner?, onBannerClicked: (String) -> Unit) {
        if (banner == null) {
            isVisible = false
            return
        }
        bindData(banner, onBannerClicked)
    }

}
