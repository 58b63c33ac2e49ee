/*
 * Shows the purchase result screen with a timestamp and a button that returns to home. The
 * timestamp is the device time when the view is created, not a time supplied with the purchase, so
 * a recreated view shows a new time. The button pops the navigation back stack down to
 * homeFragment and keeps it.
 */
package com.zensalio.app.payment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.PurchaseResultBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PurchaseResultFragment : Fragment(R.layout.fragment_purchase_result) {
    private val binding by viewBinding(PurchaseResultBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val time = System.currentTimeMillis()
        // The pattern uses a 24-hour clock, e.g. "2024-03-05 14:07:09", formatted in the device's
        // default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val dateString = format.format(Date(time))

        binding.purchaseTimestampLabel.text = dateString

        binding.purchaseResultButton.setOnClickListener {
            navigateToHome(it)
        }

    }


    private fun navigateToHome(view: View) {
        val navController = findNavController()
        // false keeps homeFragment itself on the stack; if it isn't on the stack, nothing is
        // popped.
        navController.popBackStack(R.id.homeFragment,false)
    }


}
