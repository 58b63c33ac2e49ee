/*
 * Supplies the home pager with three fixed pages, creating a new proxy, privilege or profile
 * fragment for each position.
 */
package com.zensalio.app.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zensalio.app.privilege.PrivilegeFragment
import com.zensalio.app.profile.ProfileFragment
import com.zensalio.app.proxy.ProxyFragment

class HomeTabAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
  /**
   * This count must stay in step with createFragment's branches and HomeFragment's title and icon
   * arrays.
   */
  override fun getItemCount() = 3

  override fun createFragment(position: Int): Fragment = when (position) {
    0 -> ProxyFragment()
    1 -> PrivilegeFragment()
    2 -> ProfileFragment()
    else -> throw IllegalStateException("Unknown position")
  }
}
