/*
 * Opens the second tab of the main screen and waits until the tab's fragment shows its purchase
 * layout. It then reads each plan card in that layout as one string built from its three text
 * fields.
 */
package com.zensalio.app.privilege

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.zensalio.app.MainActivity
import com.zensalio.app.MainScreens.waitFor
import com.zensalio.app.R
import com.zensalio.app.widget.TabLayout

/** The VIP tab of the main screen once its plans are shown, and what its plan cards read. */
object PrivilegeScreen {
    fun open(activity: MainActivity): View {
        // Index 1 is the VIP tab. getTabAt returns null for an index past the last tab, and the !!
        // turns that into a failure.
        activity.findViewById<TabLayout>(R.id.homeTabLayout).getTabAt(1)!!.select()
        val view = activity.supportFragmentManager.fragments.first { it is PrivilegeFragment }.requireView()
        // Selecting the tab is not enough. The purchase layout becomes visible only once the plans
        // are shown, so cards read before this point would be missing.
        waitFor { view.findViewById<View>(R.id.purchaseLayout).isVisible }
        return view
    }

    /** "title price original-price" of each card. */
    fun cards(view: View) = view.findViewById<android.view.ViewGroup>(R.id.purchaseLayout).children.map { card ->
        listOf(R.id.productionTitle, R.id.productionPrice, R.id.productionOriginalPrice)
            .joinToString(" ") { card.findViewById<TextView>(it).text }
    }.toList()
}
