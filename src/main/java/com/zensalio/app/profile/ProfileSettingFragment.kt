/*
 * Shows account details from the activity-scoped UserViewModel and lets the user bind an email or
 * mobile number, set or reset a password, and log out. setupViews configures the toolbar, starts
 * observing the user and attaches the logout listener. Every user emission runs renderUser, which
 * rewrites each row from that User. The email and mobile rows switch between a tappable bind
 * prompt and a plain read-only value, so each branch must undo what the other sets.
 */
package com.zensalio.app.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.auth.AuthAccountType
import com.zensalio.app.binding.ProfileSettingBinding
import app.account.UserViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ProfileSettingFragment : Fragment(R.layout.fragment_profile_setting) {
   private val binding: ProfileSettingBinding by viewBinding(ProfileSettingBinding::bind)
   private val viewModel: UserViewModel by activityViewModels()

   private fun setupViews() {
      with(binding.toolbar.toolbar) {
         setNavigationIcon(R.drawable.toolbar_back_arraw)
         setNavigationOnClickListener(::onBackClicked)
         setTitle(R.string.profile_setting_title)
      }
      viewModel.user.observe(viewLifecycleOwner) { user -> renderUser(user) }
      binding.logoutButton.setOnClickListener(::onLogoutClicked)
   }

   private fun onBackClicked(view: View) {
      findNavController().navigateUp()
   }

   private fun renderUser(user: User) {
      // An empty email also hides the reset-password row. Its text and listener are still set
      // further down, so the row comes back as soon as an email is present.
      if (user.email.isEmpty()) {
         binding.profileSettingResetPwdLabel.visibility = View.GONE
         binding.settingEmailLabel.setText(R.string.profile_setting_bind_email)
         binding.settingEmailLabel.setTextColor(
            ContextCompat.getColor(
               requireContext(),
               R.color.colorPrimary
            )
         )
         binding.settingEmailLabel.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right,
            0
         )
         binding.settingEmailLabel.setOnClickListener(::onBindEmailClicked)
      } else {
         binding.profileSettingResetPwdLabel.visibility = View.VISIBLE
         binding.settingEmailLabel.text = user.email
         binding.settingEmailLabel.setTextColor(
            ContextCompat.getColor(
               requireContext(),
               R.color.contentColor2
            )
         )
         // This clears the bind-email handler and chevron left by an earlier render that had no
         // email.
         binding.settingEmailLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
         binding.settingEmailLabel.setOnClickListener(null)
      }

      // The mobile row has the same two states as the email row, but it does not affect the
      // reset-password row.
      if (user.mobile.isEmpty()) {
         binding.mobileLabel.setText(R.string.profile_setting_bind_mobile)
         binding.mobileLabel.setTextColor(
            ContextCompat.getColor(
               requireContext(),
               R.color.colorPrimary
            )
         )
         binding.mobileLabel.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_chevron_right,
            0
         )
         binding.mobileLabel.setOnClickListener(::onBindMobileClicked)
      } else {
         // The masking keeps the first six and last four characters and puts four asterisks
         // between them. For example, 12345678901 becomes 123456****8901. A number of fewer than
         // ten characters keeps all but its last four before the asterisks.
         binding.mobileLabel.setTextColor(
            ContextCompat.getColor(
               requireContext(),
               R.color.contentColor2
            )
         )
         // Mask the middle digits of the phone number
         val maskEnd = (user.mobile.length - 4).coerceAtLeast(0)
         // A number of four characters or fewer has maskEnd coerced to 0, so the asterisks go in
         // front: 1234 becomes ****1234 and 123 becomes ****123.
         binding.mobileLabel.text = user.mobile.replaceRange(minOf(6, maskEnd), maskEnd, "****")
         binding.mobileLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
         binding.mobileLabel.setOnClickListener(null)
      }

      // The template receives the current and maximum device counts as two arguments in that
      // order, for example 2 and 5.
      with(binding.settingDeviceLabel) {
         val text =
            getString(
               R.string.profile_setting_device_template,
               user.currentDeviceCount,
               user.maxDeviceCount
            )
         setText(text)
      }

      // hasPassword only picks the label text, and both texts open the same reset-password
      // destination.
      binding.profileSettingResetPwdLabel.setText(
         if (user.hasPassword) R.string.reset_pwd_title else R.string.set_pwd_title
      )
      binding.profileSettingResetPwdLabel.setOnClickListener(::onResetPasswordClicked)

      // For an active plan, planExpiredAt is read as epoch milliseconds, as Date requires, and
      // printed as year.month.day in the device's default locale and time zone. An inactive plan
      // shows the free-user label instead of a date.
      with(binding.settingExpiredLabel) {
         val text =
            if (user.isPlanActive()) {
               val time = user.planExpiredAt
               SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(time))
            } else {
               getString(R.string.profile_free_user)
            }
         setText(text)
      }
   }

   private fun onBindEmailClicked(view: View) {
      // Both bind rows go to the same actionToBindEmail destination and differ only in the
      // AuthAccountType argument, EMAIL here and MOBILE below.
      findNavController().navigate(ProfileSettingDirections.actionToBindEmail(AuthAccountType.EMAIL))
   }

   private fun onBindMobileClicked(view: View) {
      findNavController().navigate(ProfileSettingDirections.actionToBindEmail(AuthAccountType.MOBILE))
   }

   private fun onResetPasswordClicked(view: View) {
      findNavController().navigate(ProfileSettingDirections.actionToResetPwd())
   }

   /**
    * Logout only posts the user_logout broadcast through LocalBroadcastManager. This fragment
    * itself neither clears any data nor navigates.
    */
   private fun onLogoutClicked(view: View) {
      LocalBroadcastManager.getInstance(AppCore.app.applicationContext).sendBroadcast(
         Intent().apply { action = "user_logout" }
      )
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      setupViews()
   }
}
