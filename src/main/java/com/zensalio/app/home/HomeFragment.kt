/*
 * Hosts a three-tab home screen, with a ViewPager2 filled by HomeTabAdapter and a TabLayout that
 * takes its titles and icons from two arrays in the same order. Once the view exists it wires the
 * pager and the mediator. It then watches the activity-scoped user data to show or hide the
 * profile tab's badge.
 */
package com.zensalio.app.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.zensalio.app.R
import com.zensalio.app.binding.HomeBinding
import app.account.UserViewModel

class HomeFragment : Fragment(R.layout.fragment_home) {
  private val binding by viewBinding(HomeBinding::bind)
  private val viewModel by activityViewModels<UserViewModel>()
  /**
   * Both arrays are read by pager position, so their order and length must match HomeTabAdapter's
   * three positions.
   */
  private val tabTitles = arrayOf(R.string.proxy_tab_title, R.string.vip_tab_title, R.string.profile_tab_title)
  private val tabIcons = arrayOf(R.drawable.ic_proxy_tab, R.drawable.ic_vip_tab, R.drawable.ic_profile_tab)
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViewPager()
  }

  private fun setupViewPager() = binding.run {
    // With three pages, a limit of 2 keeps every page alive whichever tab is current. From
    // position 0, pages 1 and 2 are retained.
    viewPager.offscreenPageLimit = 2
    viewPager.isUserInputEnabled = false
    viewPager.adapter = HomeTabAdapter(requireActivity())
    // The false flags turn off automatic tab rebuilding and smooth scrolling, so a tap jumps
    // straight to its page.
    TabLayoutMediator(tabLayout, viewPager, false, false) { tab, position ->
      tab.setText(tabTitles[position])
      tab.setIcon(tabIcons[position])
    }.attach()
    viewModel.user.observe(viewLifecycleOwner) { user -> updateBadgeVisibility(user) }
  }

  private fun updateBadgeVisibility(user: User) {
    // Index 2 is the profile tab; its badge shows while notifications are unread. INVISIBLE keeps
    // the badge's space.
    val badgeView = binding.tabLayout.getBadgeViewAt(2)
    val unreadNotification = user.unreadNotification
    badgeView?.visibility = if (unreadNotification <= 0) View.INVISIBLE else View.VISIBLE
  }
}
