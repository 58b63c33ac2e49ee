/*
 * Chooses which payment agent handles a purchase and builds the linked purchase-terms text, both
 * switching on whether NetworkHelper.channel is "play". awaitPaymentAgent suspends the caller
 * until it gets an agent: on "play" it returns the Play agent at once, and otherwise it waits for
 * the user to pick a row in a PaymentSheet. The sheet's adapter, list divider and cancel handling
 * are all wired up before the sheet is shown. initAgents forces the Play and PayPal singletons to
 * be created, and syncUser forwards the signed-in user to the Play agent.
 */
package com.zensalio.app.payment

import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.mirorix.malus.core.AppCore
import com.mirorix.malus.plugin.authorization.User
import com.mirorix.malus.plugin.misc.NetworkHelper
import com.zensalio.app.R
import com.zensalio.app.widget.PaymentSheet
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Entry point for picking a payment agent and showing the purchase terms.
 */
object PaymentFlow {

    /**
     * Built once, on first read, so a later channel change is not reflected. Both links are placed
     * by counting back from the end of the loaded string, so the offsets assume a fixed tail. For
     * a 100-character text on the play channel, the first link covers indices 81 to 90 and the
     * second covers 93 to 98.
     */
    val termsText: SpannableString by lazy {
        if (NetworkHelper.channel == "play") {
            SpannableString(AppCore.app.getString(R.string.play_purchase_term_content)).apply {
                val lastIndex = length
                setSpan(
                    URLSpan("https://vpn-app.example/r/auto-renew-android"),
                    lastIndex - 19,
                    lastIndex - 9,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    URLSpan("https://vpn-app.example/privacy"),
                    lastIndex - 7,
                    lastIndex - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            // Same layout, but the first link starts at length minus 15, so it spans six
            // characters instead of ten; the privacy link offsets are identical.
            SpannableString(AppCore.app.getString(R.string.official_purchase_term_content)).apply {
                val lastIndex = length
                setSpan(
                    URLSpan("https://vpn-app.example/r/auto-renew-android"),
                    lastIndex - 15,
                    lastIndex - 9,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    URLSpan("https://vpn-app.example/privacy"),
                    lastIndex - 7,
                    lastIndex - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Makes sure the payment agents are created.
     */
    fun initAgents() {
        // Reading each instance runs its lazy initializer; for PlayAgent this also runs
        // Purchases.configure from its init block.
        PlayAgent.instance
        PayPalAgent.instance
    }

    /**
     * Resolves the payment agent to use: the Play agent on the "play" channel,
     * otherwise the one the user picks in a bottom sheet.
     */
    suspend fun awaitPaymentAgent(scope: CoroutineScope, fragment: Fragment): PaymentAgent =
        suspendCancellableCoroutine {
            // On the play channel no sheet is shown and the coroutine resumes immediately.
            if (NetworkHelper.channel == "play") {
                it.resume(PlayAgent.instance)
            } else {
                val dialog = PaymentSheet()
                val context = fragment.requireContext()
                // Rows map by position: index 0 resumes with PayPal, 1 resumes with Payssion, and
                // any other index cancels the continuation, so the caller gets a
                // CancellationException. The sheet is dismissed before resuming.
                val adapter = PaymentAdapter(context).also { adapter ->
                    adapter.setOnPaymentSelectedListener { index ->
                        dialog.dismiss()
                        when (index) {
                            0 -> it.resume(PayPalAgent.instance)
                            1 -> {
                                it.resume(PayssionAgent.instance)
                            }

                            else -> {
                                it.cancel()
                            }
                        }
                    }
                }
                // Inside this block, it is the sheet's list rather than the continuation. The
                // custom divider drawable is applied only if it resolves; otherwise the decoration
                // keeps its default.
                dialog.setListInitializer {
                    val divider = DividerItemDecoration(
                        fragment.requireContext(),
                        RecyclerView.VERTICAL
                    ).also { divider ->
                        val drawable = ContextCompat.getDrawable(
                            fragment.requireActivity(),
                            R.drawable.simple_list_divider
                        )
                        if (drawable != null) {
                            divider.setDrawable(drawable)
                        }
                    }
                    it.addItemDecoration(divider)
                    it.adapter = adapter
                }
                // Cancelling the sheet (back press or an outside tap) cancels the caller's scope;
                // the dismiss after a pick does not.
                dialog.setCancelListener {
                    scope.cancel()
                }
                // Shown through the parent fragment's manager, so the fragment must be attached;
                // requireContext and requireActivity throw otherwise.
                dialog.show(fragment.parentFragmentManager)
            }
        }

    /**
     * A null user, the default, resets the RevenueCat identity; a non-null user is identified and
     * its profile attributes are set.
     */
    fun syncUser(user: User? = null) {
        PlayAgent.instance.applyUser(user)
    }
}
