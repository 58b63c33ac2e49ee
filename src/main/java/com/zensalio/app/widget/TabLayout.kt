package com.zensalio.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.tabs.TabLayout.Tab
import com.zensalio.app.R

/**
 * Tab layout whose tabs use the custom home tab view, which carries a badge.
 */
class TabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.tabStyle
): com.google.android.material.tabs.TabLayout(context, attrs, defStyle) {

    private fun setupTabView(tab: Tab) {
        // attachToRoot is false because the inflated view is handed to the tab rather than added
        // to this layout directly.
        val tabView = LayoutInflater.from(context).inflate(R.layout.home_tab_view, this, false)
        tab.setCustomView(tabView)
    }

    /**
     * Returns the badge view of the tab at [index], or null if there is none.
     */
    fun getBadgeViewAt(index: Int): View? {
        // Null when the index is out of range or the tab has no custom view.
        val customView = getTabAt(index)?.customView
        return customView?.findViewById(R.id.badgeView)
    }

    /**
     * The custom view is attached before super.addTab, so the tab is added with its badge view
     * already in place.
     */
    override fun addTab(tab: Tab, position: Int, selected: Boolean) {
        setupTabView(tab)
        super.addTab(tab, position, selected)
    }

}
