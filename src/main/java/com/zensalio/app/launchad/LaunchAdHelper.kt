/*
 * Decides whether a launch ad is due and, if so, loads its image and shows it in an
 * AdDialogFragment. After showing, it stores the ad's id and time in AppSettings, and shouldShowAd
 * reads them on the next check. A tap opens the ad's link through the deep link handler and closes
 * the dialog.
 */
package com.zensalio.app.launchad

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import coil.imageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.helper.campaign.LaunchAd
import com.zensalio.app.deeplink.DeepLinkHandler

class LaunchAdHelper {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LaunchAdHelper() }
    }

    // A new ad is always shown; the last one only again once its interval has passed.
    fun shouldShowAd(launchAd: LaunchAd): Boolean {
        val id = launchAd.id
        val lastId = AppSettings.launchAdId
        if (id != lastId) {
            return true
        }
        val lastTimestamp = AppSettings.launchAdTimestamp
        // Example for the same id shown at 1,000 with an interval of 500. At 1,600 the gap of 600
        // exceeds 500, so the ad shows. At 1,500 the gap equals 500, so it does not.
        return System.currentTimeMillis() - lastTimestamp > launchAd.interval
    }

    fun showAd(launchAd: LaunchAd, fragment: Fragment) {
        // Without a context, the fragment is detached and nothing is loaded.
        val context = fragment.context ?: return

        val request = ImageRequest.Builder(context)
            .data(launchAd.image)
            .target(object : Target {
                override fun onSuccess(result: Drawable) {
                    // The fragment may have left its screen while the image loaded.
                    if (!fragment.isAdded) return
                    val dialog =
                        AdDialogFragment.create(result, launchAd.link, this@LaunchAdHelper::handleAdClicked)
                    dialog.show(fragment.childFragmentManager)
                    // Id and time are recorded only after the dialog is requested. A failed image
                    // load reaches the empty onError, so the ad stays due on the next check.
                    AppSettings.launchAdId = launchAd.id
                    AppSettings.launchAdTimestamp = System.currentTimeMillis()
                }

                override fun onStart(placeholder: Drawable?) {}

                override fun onError(error: Drawable?) {}
            })
            .build()
        context.imageLoader.enqueue(request)
    }

    /**
     * Opens the link from the tapped dialog, then closes that dialog.
     */
    private fun handleAdClicked(fragment: DialogFragment, url: String) {
        val activity = fragment.requireActivity()
        DeepLinkHandler.instance.handleUri(activity, Uri.parse(url))
        fragment.dismiss()
    }
}
