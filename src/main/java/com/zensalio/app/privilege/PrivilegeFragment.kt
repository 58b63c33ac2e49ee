/*
 * Shows a privilege purchase screen with a media tab and a game tab, along with the user's current
 * plan and its expiry. Each tab lists only the plans whose plan id matches it. onViewCreated
 * attaches the LiveData observers and click listeners and then loads the plan list. Plan updates
 * flow into updatePlanList, and user updates set the plan badge, the expiry text and the exchange
 * button state. A purchase click either starts payment at once or, in game mode, first asks the
 * server about an exchange; a successful payment is confirmed with the server before navigating
 * away.
 */
package com.zensalio.app.privilege

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import app.account.UserViewModel
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.authorization.User.PlanId
import com.mirorix.malus.plugin.authorization.User.PlanMode
import com.mirorix.malus.plugin.config.RouteKind
import com.mirorix.malus.plugin.misc.ApiData
import com.mirorix.malus.plugin.misc.Result
import com.mirorix.malus.plugin.payment.PaymentManager
import com.mirorix.malus.plugin.payment.PurchasePlan
import com.mirorix.malus.plugin.payment.PurchasePlanViewModel
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.deeplink.DeepLinkHandler
import com.zensalio.app.binding.PrivilegeBinding
import com.zensalio.app.payment.ExchangeInfo
import com.zensalio.app.payment.PaymentAgent
import com.zensalio.app.payment.PaymentFlow
import com.zensalio.app.payment.PaymentInfo
import com.zensalio.app.payment.checkExchangeInfo
import com.zensalio.app.payment.exchangePlan
import com.zensalio.app.payment.fetchPaymentDetail
import com.zensalio.app.widget.LinkMovementHolder
import com.zensalio.app.widget.LoadingDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import timber.log.Timber

class PrivilegeFragment : Fragment(R.layout.fragment_privilege) {

    private val binding: PrivilegeBinding by viewBinding(PrivilegeBinding::bind)
    /**
     * Both view models come from activityViewModels, so they are scoped to the host activity and
     * outlive this fragment's view. A plan list already loaded there is reused when the view is
     * recreated.
     */
    private val planViewModel: PurchasePlanViewModel by activityViewModels()
    private val userViewModel: UserViewModel by activityViewModels()
    /**
     * Chooses which plans are listed and what a purchase click does. applyMode is the only method
     * that changes it, and getSelectedPlan reads it to apply the same filter again.
     */
    private var purchaseMode: RouteKind = RouteKind.MEDIA
    /**
     * Set by the setPurchasePlans callback. It is an index into the list for the current mode, not
     * into the full plan list.
     */
    private var selectedPlanIndex: Int = 0
    /**
     * Mirrors user.hasTurboPlan() through updateConfirmState. The exchange confirm button is shown
     * only when this is true and the game tab is active.
     */
    private var exchangeEnabled: Boolean = false

    /**
     * The media tab goes straight to payment. The game tab first runs the exchange check with the
     * selected plan, and that check may end in startPurchase.
     */
    private fun handlePurchaseClick() {
        when (purchaseMode) {
            RouteKind.MEDIA -> startPurchase()
            RouteKind.GAME -> checkExchangeInfo(true)
        }
    }

    private fun showPaymentDialog(agent: PaymentAgent, data: PaymentInfo, plan: PurchasePlan) {
        // The subscription flag is passed to the agent so it can pick the matching billing path
        // for this plan.
        val isSubscription: Boolean = plan.mode == PlanMode.SUBSCRIPTION
        agent.startPayment(
            requireActivity(),
            data,
            isSubscription,
            object : PaymentManager.PaymentCallback {
                // The order JSON from the agent is not trusted as final: confirmPurchase sends it
                // to the server before the result screen opens.
                override fun onSuccess(result: JsonObject) {
                    confirmPurchase(agent, result)
                }

                override fun onError(error: String) {
                    // context?. skips the toast if the fragment has been detached by the time the
                    // payment error arrives.
                    context?.apply {
                        Toast.makeText(this, getString(R.string.purchase_process_failed_tip, error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    private fun updateConfirmState(enable: Boolean) {
        // The early return skips a repeat of applyMode, which would otherwise replay its
        // transition and rebuild the plan list each time the user LiveData emits the same flag.
        if (exchangeEnabled == enable) {
            return
        }
        exchangeEnabled = enable
        applyMode(purchaseMode)
    }

    private fun applyMode(mode: RouteKind) {
        purchaseMode = mode
        // Ending any running transition first keeps rapid tab switches from stacking animations on
        // the same root before the new delayed transition captures the view changes.
        TransitionManager.endTransitions(binding.contentView.transitionRoot)
        TransitionManager.beginDelayedTransition(binding.contentView.transitionRoot)
        val isGameMode = mode == RouteKind.GAME
        // For example, the button is visible in GAME mode with exchangeEnabled true. It is gone in
        // MEDIA mode, and also in GAME mode when the flag is false.
        binding.contentView.exchangeConfirmButton.visibility = if (isGameMode && exchangeEnabled) View.VISIBLE else View.GONE
        binding.contentView.mediaTab.isSelected = !isGameMode
        binding.contentView.gameTab.isSelected = isGameMode
        binding.contentView.tabIcon.setImageResource(if (isGameMode) R.mipmap.ic_privilege_game else R.mipmap.ic_privilege_turbo)
        binding.contentView.background.setBackgroundResource(if (isGameMode) R.mipmap.bg_privilege_game else R.mipmap.bg_privilege_turbo)
        binding.contentView.purchaseButton.setText(if (isGameMode) R.string.purchase_game_confirm_title else R.string.purchase_turbo_confirm_title)
        binding.contentView.purchaseButton.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), if (isGameMode) R.color.highlightColor1 else R.color.colorPrimary)
        )
        // The plan filter depends on purchaseMode, so the list is rebuilt from the current
        // LiveData value. When no plans are loaded yet, the value is null and this step is
        // skipped.
        planViewModel.plans.value?.let { updatePlanList(it) }
    }

    private fun bindClickListeners() {
        binding.contentView.mediaTab.setOnClickListener { applyMode(RouteKind.MEDIA) }
        binding.contentView.gameTab.setOnClickListener { applyMode(RouteKind.GAME) }

        // The retry view re-runs the whole plan fetch, including its loading and retry handling.
        binding.contentView.purchaseFetchRetryView.setOnClickListener { fetchProductionList() }
        binding.contentView.purchaseButton.setOnClickListener { handlePurchaseClick() }

        binding.detailButton.setOnClickListener {
            context?.apply { DeepLinkHandler.instance.handleUri(this, Uri.parse("https://app.example/r/vip_comparison")) }
        }

        // Passing false checks the exchange without a plan id, and a confirmed dialog leads to
        // exchangePlan rather than a purchase.
        binding.contentView.exchangeConfirmButton.setOnClickListener { checkExchangeInfo(false) }
    }

    private fun setupAgreementText() {
        binding.contentView.agreementText.text = PaymentFlow.termsText
        binding.contentView.agreementText.movementMethod = LinkMovementHolder.getInstance()
    }

    private fun bindViewModel() {
        binding.titleLabel.setText(R.string.privilege_title)
        setupAgreementText()
        // The tab state is set before the observers attach, so the first plan emission is already
        // filtered for the media tab.
        applyMode(RouteKind.MEDIA)
        binding.contentView.cardActiveButton.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.privilegeToCardActiveAction))

        planViewModel.plans.observe(viewLifecycleOwner) { plans ->
            updatePlanList(plans)
        }

        userViewModel.user.observe(viewLifecycleOwner) { user ->
            when (user.getCurrentPlan()) {
                // FREE and TURBO share the turbo icon and differ only in the tag image.
                PlanId.FREE -> {
                    binding.contentView.planIcon.setImageResource(R.drawable.ic_privilege_turbo)
                    binding.contentView.planTag.setImageResource(R.mipmap.ic_tag_free)
                }

                PlanId.TURBO -> {
                    binding.contentView.planIcon.setImageResource(R.drawable.ic_privilege_turbo)
                    binding.contentView.planTag.setImageResource(R.mipmap.ic_tag_turbo)
                }

                PlanId.GAME -> {
                    binding.contentView.planIcon.setImageResource(R.drawable.ic_privilege_game)
                    binding.contentView.planTag.setImageResource(R.mipmap.ic_tag_game)
                }
            }
            binding.contentView.userNameText.text = user.displayName
            updateConfirmState(user.hasTurboPlan())
            // An active trial shows the date plus remaining time when planExpiredAt is positive.
            // With planExpiredAt 0 it shows only the remaining time. A non-trial unexpired plan
            // shows just the date, and any other user sees "--".
            if (user.isTrialActive()) {
                binding.contentView.expireText.text = if (user.planExpiredAt > 0L) {
                    // Date(long) reads planExpiredAt as milliseconds since the epoch, formatted
                    // here in the device's default locale.
                    val dateString =
                        SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(
                            Date(
                                user.planExpiredAt
                            )
                        )
                    getString(R.string.privilege_trial_expired_template, dateString, user.getRemainingText())
                } else {
                    getString(R.string.privilege_free_trial_expired_template, user.getRemainingText())
                }
            } else if (user.hasUnexpiredPlan()) {
                val dateString =
                    SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(
                        Date(
                            user.planExpiredAt
                        )
                    )
                binding.contentView.expireText.text = getString(R.string.privilege_expired_template, dateString)
            } else {
                binding.contentView.expireText.text = "--"
            }
        }
    }

    private fun updatePlanList(list: List<PurchasePlan>) {
        // An empty list leaves the loading or retry views on screen as they are, instead of
        // showing an empty plan layout.
        if (list.isEmpty()) {
            return
        }

        val isGameMode = purchaseMode == RouteKind.GAME
        TransitionManager.endTransitions(binding.contentView.transitionRoot)
        TransitionManager.beginDelayedTransition(binding.contentView.transitionRoot)

        binding.contentView.purchaseProgressBar.visibility = View.INVISIBLE
        binding.contentView.purchaseFetchRetryView.visibility = View.INVISIBLE
        binding.contentView.purchaseLayout.visibility = View.VISIBLE

        val filterPlanId = if (isGameMode) PlanId.GAME else PlanId.TURBO
        // For example, with plans [TURBO a, GAME b, TURBO c] in media mode, the list becomes [a,
        // c]. Tapping the second entry then sets selectedPlanIndex to 1, which getSelectedPlan
        // resolves to c.
        val filteredList = list.filter { it.planId == filterPlanId }

        binding.contentView.purchaseLayout.setPurchasePlans(
            filteredList,
            planViewModel.defaultCurrency,
            isGameMode,
        ) { index -> selectedPlanIndex = index }
    }

    private fun showPurchaseLoading() {
        TransitionManager.endTransitions(binding.contentView.transitionRoot)
        TransitionManager.beginDelayedTransition(binding.contentView.transitionRoot)

        // Exactly one of the progress bar, retry view and plan layout is visible. INVISIBLE rather
        // than GONE keeps their space in the layout while they switch.
        binding.contentView.purchaseProgressBar.visibility = View.VISIBLE
        binding.contentView.purchaseFetchRetryView.visibility = View.INVISIBLE
        binding.contentView.purchaseLayout.visibility = View.INVISIBLE
    }

    private fun showFetchRetry() {
        TransitionManager.endTransitions(binding.contentView.transitionRoot)
        TransitionManager.beginDelayedTransition(binding.contentView.transitionRoot)

        binding.contentView.purchaseProgressBar.visibility = View.INVISIBLE
        binding.contentView.purchaseFetchRetryView.visibility = View.VISIBLE
        binding.contentView.purchaseLayout.visibility = View.INVISIBLE
    }

    private fun startPurchase() {
        // The dialog is created up front and dismissed at the end of the coroutine, whichever
        // result branch ran.
        val progress: LoadingDialog = LoadingDialog(getString(R.string.purchase_loading))
        lifecycleScope.launch {
            // Returning here when no plan resolves means no payment agent is requested and no
            // dialog is shown.
            val plan = getSelectedPlan() ?: return@launch
            val agent = PaymentFlow.awaitPaymentAgent(this, this@PrivilegeFragment)
            // The loading dialog appears only after awaitPaymentAgent has returned an agent.
            progress.showProgress(parentFragmentManager)

            // This is called with PaymentManager.instance as the receiver, so it resolves to the
            // payment package function rather than to anything in this fragment.
            val result = PaymentManager.instance.fetchPaymentDetail(agent.name, plan)
            // The guarded Success branch must stay first: a plain Success then catches only
            // non-zero codes and turns them into an API exception. The elvis logs only when data
            // is null.
            when (result) {
                is Result.Success if result.value.code == 0 -> result.value.data?.let { detail ->
                    showPaymentDialog(agent, detail, plan)
                } ?: Timber.e("API: fetchPaymentDetail succeeded with data being nil")

                is Result.Success -> result.value.toApiException()?.let { ex ->
                    Timber.e(ex)
                    // A server-side error code is shown to the user as the exception's text, while
                    // transport failures below get a fixed message.
                    Toast.makeText(requireContext(), ex.toString(), Toast.LENGTH_SHORT).show()
                }

                is Result.Failure -> {
                    Timber.e(result.exception)
                    Toast.makeText(requireContext(), R.string.purchase_fetch_detail_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }

            progress.dismiss()
        }
    }

    /**
     * Serves two entry points. With isPurchase true (game tab purchase), the selected plan id is
     * sent and a confirmed dialog starts payment. With isPurchase false (exchange button), no plan
     * is sent and a confirmed dialog runs exchangePlan.
     */
    private fun checkExchangeInfo(isPurchase: Boolean) {
        val progress: LoadingDialog = LoadingDialog(getString(R.string.purchase_loading))
        lifecycleScope.launch {
            progress.showProgress(parentFragmentManager)
            val result: Result<ApiData<ExchangeInfo>> = if (!isPurchase) {
                PaymentManager.instance.checkExchangeInfo()
            } else {
                val plan = getSelectedPlan() ?: run {
                    // The dialog has to be dismissed here because return@launch skips the dismiss
                    // at the end of the coroutine.
                    progress.dismiss()
                    return@launch
                }
                PaymentManager.instance.checkExchangeInfo(plan.id)
            }

            when (result) {
                is Result.Success if result.value.code == 0 -> result.value.data?.let { exchangeInfo ->
                    if (exchangeInfo.canExchange) {
                        // The dialog callback receives the dialog itself and dismisses it before
                        // starting the follow-up coroutine.
                        val dialog = PlanExchangeDialog.create(exchangeInfo, isPurchase) {
                            it.dismiss()
                            if (isPurchase) {
                                startPurchase()
                            } else {
                                // This unqualified call resolves to this fragment's own
                                // exchangePlan, not the PaymentManager function of the same name.
                                exchangePlan()
                            }
                        }
                        dialog.show(parentFragmentManager)
                    } else {
                        // can't exchange, start payment
                        startPurchase()
                    }
                } ?: Timber.e("API: getExchangeInfo succeeded with data being nil")

                is Result.Success -> result.value.toApiException()?.let { ex ->
                    Timber.e(ex)
                    Toast.makeText(requireContext(), ex.toString(), Toast.LENGTH_SHORT).show()
                }

                is Result.Failure -> {
                    Timber.e(result.exception)
                    Toast.makeText(requireContext(), R.string.purchase_fetch_detail_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }

            // This dismisses only this method's dialog. A startPurchase begun above runs in its
            // own coroutine with its own loading dialog.
            progress.dismiss()
        }
    }

    private fun exchangePlan() {
        val progress: LoadingDialog = LoadingDialog(getString(R.string.purchase_loading))
        lifecycleScope.launch {
            progress.showProgress(parentFragmentManager)
            val result = PaymentManager.instance.exchangePlan()
            when (result) {
                is Result.Success if result.value.code == 0 -> result.value.data?.let { user ->
                    userViewModel.setUser(user)
                } ?: Timber.e("API: exchangePlan succeeded with data being nil")

                is Result.Success -> result.value.toApiException()?.let { ex ->
                    Timber.e(ex)
                    Toast.makeText(requireContext(), ex.toString(), Toast.LENGTH_SHORT).show()
                }

                is Result.Failure -> {
                    Timber.e(result.exception)
                    Toast.makeText(requireContext(), R.string.exchange_plan_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }
            progress.dismiss()
        }
    }

    private fun confirmPurchase(agent: PaymentAgent, order: JsonObject) {
        val progress: LoadingDialog = LoadingDialog(getString(R.string.purchase_confirm_order))
        lifecycleScope.launch {
            progress.showProgress(parentFragmentManager)
            // The order JSON from the payment callback is what the server confirms. Navigation,
            // the refresh broadcast and agent.release happen only when the code is 0 and data is
            // present.
            val result = PaymentManager.instance.confirmPurchase(order)
            when (result) {
                is Result.Success if result.value.code == 0 -> result.value.data?.let { detail ->
                    findNavController().navigate(R.id.globalPurchaseResultAction)

                    // The broadcast goes through the application context, so it is sent even
                    // though navigation has just moved away from this fragment.
                    LocalBroadcastManager.getInstance(AppCore.app.applicationContext).sendBroadcast(
                        Intent().apply {
                            action = "user_refresh"
                        }
                    )
                    agent.release()
                } ?: Timber.e("API: confirmPurchase succeeded with data being nil")

                is Result.Success -> result.value.toApiException()?.let { ex ->
                    Timber.e(ex)
                    context?.apply {
                        Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show()
                    }
                }

                is Result.Failure -> {
                    Timber.e(result.exception)
                    Toast.makeText(requireContext(), R.string.purchase_confirm_failed_tip, Toast.LENGTH_SHORT).show()
                }
            }
            progress.dismiss()
        }
    }

    private fun fetchProductionList() {
        lifecycleScope.launch {
            // The spinner appears only when nothing is cached, so a refetch keeps the current
            // plans visible while it runs.
            if (!planViewModel.hasPlans()) {
                showPurchaseLoading()
            }

            val result = PaymentManager.instance.fetchPaymentPlan()
            when (result) {
                is Result.Success if result.value.code == 0 -> {
                    result.value.data?.let { list ->
                        planViewModel.setPlanList(list)
                    } ?: Timber.e("API: fetchPaymentPlan succeeded with data being nil")
                    // Returning here skips the clear-and-retry steps below, even when data was
                    // null. Every other outcome clears the plans and shows the retry view.
                    return@launch
                }

                is Result.Success -> result.value.toApiException()?.let { ex ->
                    Timber.e(ex)
                    context?.apply {
                        Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show()
                    }
                }

                is Result.Failure -> Timber.e(result.exception)
            }
            planViewModel.clearPlans()
            showFetchRetry()
        }
    }

    private fun getSelectedPlan(): PurchasePlan? {
        val plans = planViewModel.plans.value ?: return null
        return when (purchaseMode) {
            // selectedPlanIndex indexes the filtered list that updatePlanList hands to
            // setPurchasePlans, so the same filter is applied here. getOrNull gives null when the
            // index is past the end of that list.
            RouteKind.MEDIA -> plans.filter { it.planId == PlanId.TURBO }.getOrNull(selectedPlanIndex)
            RouteKind.GAME -> plans.filter { it.planId == PlanId.GAME }.getOrNull(selectedPlanIndex)
        }
    }

    /**
     * Observers are attached before the fetch starts, so the plans it stores reach updatePlanList
     * through LiveData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        bindClickListeners()
        fetchProductionList()
    }
}
