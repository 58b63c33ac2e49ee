/*
 * Receives the mode sheet's banner-link and mode-choice clicks, each with the sheet that raised
 * it.
 */
package com.zensalio.app.proxy.ui

import androidx.fragment.app.DialogFragment
import com.mirorix.malus.plugin.config.ProxyMode

interface ModeSwitchListener {

    fun onBannerClicked(fragment: DialogFragment, link: String)

    fun onModeSelected(fragment: DialogFragment, mode: ProxyMode)
}
