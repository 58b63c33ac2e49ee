/*
 * Shows the user's profile: name, plan badge, ticket and notification markers, and a menu whose
 * buttons navigate within the nav graph, pass a fixed web URI to DeepLinkHandler, or open an
 * external app link. onViewCreated starts observing the shared UserViewModel and then wires the
 * buttons. Each user emission calls renderUser, which rewrites the header from that one User.
 */
package com.zensalio.app.profile

import android.content.Intent
import android.net.Uri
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
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.binding.ProfileBinding
import app.account.UserViewModel

class ProfileFragment : Fragment(R.layout.fragment_profile) {
    private val binding: ProfileBinding by viewBinding(ProfileBinding::bind)

    /**
     * Scoped to the host activity, so other fragments in that activity that ask for UserViewModel
     * the same way get this instance and its user data.
     */
    private val viewModel: UserViewModel by activityViewModels()

    /**
     * The check uses the application's PackageManager, and a failed check ends the click silently,
     * with no message or fallback.
     */
    private fun openQqService() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3DYOUR_QQ_GROUP_KEY")
        )
        // Only start it when an app that can handle the link is installed
        if (intent.resolveActivity(AppCore.app.packageManager) != null) {
            startActivity(intent)
        }
    }

    //list button click action
    private fun bindClickListeners() {
        binding.customerServiceButton.setOnClickListener(::onQqClicked)
        binding.contentView.run {
            profileSettingButton.setOnClickListener(::onProfileSettingsClicked)
            privilegeButton.setOnClickListener(::onPrivilegeClicked)
            shareButton.setOnClickListener(::onShareClicked)
            appSettingsButton.setOnClickListener(::onAppSettingsClicked)
            supportButton.setOnClickListener(::onSupportClicked)
            supportCategoryButton.setOnClickListener(::onSupportCategoryClicked)
            aboutButton.setOnClickListener(::onAboutClicked)
        }
        binding.noticeButton.setOnClickListener(::onNotificationClicked)
    }

    private fun onQqClicked(view: View) {
        openQqService()
    }

    private fun onProfileSettingsClicked(view: View) {
        findNavController().navigate(R.id.profileToProfileSettingAction)
    }

    /**
     * The event is logged only after navigate returns, with no parameters, so a navigate call that
     * throws also skips the log.
     */
    private fun onPrivilegeClicked(view: View) {
        findNavController().navigate(R.id.profileToPrivilegeAction)
        AppCore.analytics.logEvent("privilege_screen", null)
    }

    private fun onShareClicked(view: View) {
        DeepLinkHandler.instance
            .handleUri(requireActivity(), Uri.parse("https://app-portal.example/app/share"))
    }

    private fun onAppSettingsClicked(view: View) {
        findNavController().navigate(R.id.profileToAppSettingsAction)
    }

    private fun onSupportClicked(view: View) {
        DeepLinkHandler.instance.handleUri(
            requireActivity(),
            Uri.parse("https://app-portal.example/api/loginZendesk")
        )
        // Hiding the new-ticket marker here is only local: the next user emission resets it from
        // newTicketCount in renderUser, so it reappears while that count is non-zero.
        binding.contentView.profileTicketMarketLabel.visibility = View.INVISIBLE
    }

    private fun onSupportCategoryClicked(view: View) {
        DeepLinkHandler.instance
            .handleUri(requireActivity(), Uri.parse("https://app-portal.example/app/support-cate"))
    }

    private fun onNotificationClicked(view: View) {
        // The user_refresh broadcast goes through LocalBroadcastManager, so only receivers inside
        // this app process get it, and it is sent even when the fragment has no context.
        LocalBroadcastManager.getInstance(AppCore.app.applicationContext).sendBroadcast(
            Intent().apply { action = "user_refresh" }
        )
        // The other handlers call requireActivity, which throws when the fragment is detached.
        // This one skips the deep link when context is null.
        context?.let {
            DeepLinkHandler.instance
                .handleUri(it, Uri.parse("https://app-portal.example/app/notification"))
        }
    }

    private fun onAboutClicked(view: View) {
        findNavController().navigate(R.id.profileToAboutAction)
    }

    private fun observeUser() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifetime, so renderUser is
        // not called after the view is destroyed, and a re-created view receives the current user
        // again.
        viewModel.user.observe(viewLifecycleOwner) { user ->
            renderUser(user)
        }
    }

    private fun renderUser(user: User) {
        val planID = user.getCurrentPlan()
        binding.contentView.displayNameLabel.text = user.displayName
        // Only FREE, TURBO and GAME change the icon, plan label and upgrade button. Any other plan
        // falls through to Unit and leaves them as the layout or the previous render set them.
        // GAME is the only plan whose button reads renew rather than upgrade.
        when (planID) {
            User.PlanId.FREE -> {
                binding.contentView.vipIcon.setImageResource(R.drawable.ic_logo_free)
                binding.contentView.planNameLabel.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.contentColor1
                        )
                )
                binding.contentView.planNameLabel.setText(R.string.profile_free_user)
                binding.contentView.upgradeButton.setText(R.string.profile_privilege_upgrade)
                binding.contentView.upgradeButton.setBackgroundResource(R.drawable.bg_privilege_button_yellow)
            }
            User.PlanId.TURBO -> {
                binding.contentView.vipIcon.setImageResource(R.drawable.ic_logo_turbo)
                binding.contentView.planNameLabel.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.highlightColor2
                        )
                )
                binding.contentView.planNameLabel.setText(R.string.profile_turbo_user)
                binding.contentView.upgradeButton.setText(R.string.profile_privilege_upgrade)
                binding.contentView.upgradeButton.setBackgroundResource(R.drawable.bg_privilege_button_blue)
            }
            User.PlanId.GAME -> {
                binding.contentView.vipIcon.setImageResource(R.drawable.ic_logo_game)
                binding.contentView.planNameLabel.setTextColor(
                        ContextCompat.getColor(
                                requireContext(),
                                R.color.highlightColor1
                        )
                )
                binding.contentView.planNameLabel.setText(R.string.profile_game_user)
                binding.contentView.upgradeButton.setText(R.string.profile_privilege_renew)
                binding.contentView.upgradeButton.setBackgroundResource(R.drawable.bg_privilege_button_yellow)
            }
            else -> Unit
        }
        // A newTicketCount of 0 hides the marker while 3 shows it, and INVISIBLE keeps its space
        // in the layout.
        binding.contentView.profileTicketMarketLabel.visibility =
            if (user.newTicketCount == 0) View.INVISIBLE else View.VISIBLE
        /*
        message status
         */
        binding.noticeButton.isActivated = user.unreadNotification > 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeUser()
        bindClickListeners()
    }
}
