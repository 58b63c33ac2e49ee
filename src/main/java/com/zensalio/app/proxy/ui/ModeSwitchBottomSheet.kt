/*
 * Presents a bottom sheet that lists proxy modes, with an optional banner and a lock marker.
 * Callers build it through create, which stores the modes, selected index, banner and lock flag on
 * the instance; they then assign listener and call show. onViewCreated builds the list and the
 * banner from that stored state. Mode and banner clicks go to listener, which is read at click
 * time, and mode clicks are dropped while the sheet is locked.
 */
package com.zensalio.app.proxy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirorix.malus.plugin.config.ProxyMode
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zensalio.app.R
import com.zensalio.app.binding.ModeListBinding
import com.zensalio.app.helper.campaign.Banner

class ModeSwitchBottomSheet : BottomSheetDialogFragment() {

    private val binding by viewBinding(ModeListBinding::bind)
    /**
     * Set by show and cleared by dismiss, so a second show that arrives before the sheet is added
     * is ignored.
     */
    private var showRequested: Boolean = false
    private var modes: List<ProxyMode>? = null
    private var selectedIndex: Int = 0
    var listener: ModeSwitchListener? = null
    private var banner: Banner? = null
    private var unlocked: Boolean = true

    private fun showBanner(banner: Banner) {
        binding.bannerView.apply {
            isVisible = true
            setBanner(banner) {
                listener?.onBannerClicked(this@ModeSwitchBottomSheet, it)
            }
        }
    }

    /**
     * Each mode click reports the adapter position, which indexes modeList directly. The divider
     * uses mode_list_divider when that resolves, and otherwise keeps the DividerItemDecoration
     * default drawable.
     */
    private fun setupModeList(modeList: List<ProxyMode>) {
        binding.listView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = ProxyModeAdapter(
            selectedIndex,
            modeList,
        )
        adapter.setOnItemClickListener {
            if (unlocked) {
                listener?.onModeSelected(this@ModeSwitchBottomSheet, modeList[it])
            }
        }
        binding.listView.adapter = adapter
        val divider = DividerItemDecoration(
            requireContext(),
            LinearLayoutManager.VERTICAL
        )
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.mode_list_divider,
            null
        )?.let {
            divider.setDrawable(it)
        }
        binding.listView.addItemDecoration(divider)
    }

    private fun updateLockImage(unlocked: Boolean) {
        // INVISIBLE rather than GONE keeps the lock image's space in the layout when the sheet is
        // unlocked.
        binding.lockImage.visibility = if (unlocked) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The sheet is added only when the manager holds no fragment under the class-name tag. If one
     * exists, nothing is committed, but showRequested stays set until dismiss.
     */
    fun show(manager: FragmentManager) {
        // Ignore repeated requests while this sheet is already shown or pending.
        if (isAdded || showRequested) return
        showRequested = true
        if (manager.findFragmentByTag(ModeSwitchBottomSheet::class.java.simpleName) == null) {
            manager.beginTransaction().apply {
                remove(this@ModeSwitchBottomSheet)
                add(this@ModeSwitchBottomSheet, ModeSwitchBottomSheet::class.java.simpleName)
            }.commit()
        }
    }

    /**
     * Clears the pending flag before closing so that a later show can run again. Closing always
     * goes through the state-loss variant.
     */
    override fun dismiss() {
        showRequested = false
        dismissAllowingStateLoss()
    }

    /**
     * Only an added sheet is dismissed, so dismissing one that was never shown does nothing.
     */
    override fun dismissAllowingStateLoss() {
        if (isAdded) super.dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.mode_switch_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // modes must have been set through create before the view is built; a sheet rebuilt after
        // recreation has lost them and its listener, so it closes.
        setupModeList(modes ?: return dismiss())
        banner?.let {
            showBanner(it)
        }
        updateLockImage(unlocked)
    }

    companion object Factory {
        fun create(
            modeList: List<ProxyMode>,
            selectedIndex: Int,
            banner: Banner?,
            unlocked: Boolean,
        ): ModeSwitchBottomSheet {
            val sheet = ModeSwitchBottomSheet()
            sheet.modes = modeList
            sheet.selectedIndex = selectedIndex
            sheet.banner = banner
            sheet.unlocked = unlocked
            return sheet
        }
    }
}
