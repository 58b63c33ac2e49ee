package com.zensalio.app.proxy.ui

import androidx.fragment.app.d_2
import com.mirorix.malus.plugin.config.ProxyMode

/**
 * Both callbacks receive the fragment that raised them as the first argument.
 */
interface ModeSwitchListener {

    fun onBannerClicked(fragment: d_2, link: String)

    fun onModeSelected(fragment: d_2, mode: ProxyMode)
}
