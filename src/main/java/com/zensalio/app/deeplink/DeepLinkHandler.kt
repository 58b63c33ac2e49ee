/*
 * Routes a Uri to a destination and reports whether it was handled. A Context that is not an
 * Activity always hands the link to the system as an ACTION_VIEW in a new task. Otherwise the
 * scheme decides: zensalio links go to the main nav host's graph, https links on
 * vendor-links.example are matched by path, and any other https link opens in BrowserActivity.
 */
package com.zensalio.app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.findNavController
import com.zensalio.app.R
import com.zensalio.app.browser.BrowserActivity

class DeepLinkHandler {

    companion object {
        /**
         * Created on first access; the default lazy mode synchronizes that first creation.
         */
        val instance by lazy { DeepLinkHandler() }
    }

    private fun openExternally(context: Context, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            // NEW_TASK is required when starting from a non-Activity context, and CLEAR_TASK
            // clears the target's existing task first.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }

    private fun navigateDeepLink(activity: Activity, uri: Uri): Boolean {
        // NavController.navigate(Uri) throws when no destination matches, so an unknown zensalio
        // link surfaces as an exception here rather than as false.
        activity.findNavController(R.id.mainNavHostFragment).navigate(uri)
        return true
    }

    private fun handleHttpsLink(activity: Activity, uri: Uri): Boolean {
        // Only the exact path is compared, so "/credit/" misses the first branch and falls to the
        // navigation attempt.
        when (uri.path) {
            "/credit" -> {
                activity.startActivity(BrowserActivity.createIntent(activity, "https://vendor.example/app/credits"))
                return true
            }

            "/feedback" -> {
                activity.startActivity(
                    BrowserActivity.createIntent(
                        activity,
                        "https://vendor.example/app/support-cate"
                    )
                )
                return true
            }

            else -> {
                // Any other path is tried as an in-app deep link; unknown ones are reported as unhandled
                try {
                    activity.findNavController(R.id.mainNavHostFragment).navigate(uri)
                    return true
                } catch (e: Exception) {
                }
            }
        }
        // Reached only when navigate threw; the caught exception becomes false.
        return false
    }

    fun handleUri(context: Context, uri: Uri): Boolean {
        // This path skips every scheme check and returns true even for schemes the Activity path
        // would reject.
        if (context !is Activity) {
            openExternally(context, uri)
            return true
        }

        when {
            uri.scheme == "zensalio" -> return navigateDeepLink(context, uri)
            // The host must match exactly, so a subdomain such as a.vendor-links.example falls to
            // the generic https branch.
            uri.scheme == "https" && uri.host == "vendor-links.example" -> return handleHttpsLink(
                context,
                uri
            )

            uri.scheme == "https" -> {
                context.startActivity(BrowserActivity.createIntent(context, uri.toString()))
                return true
            }

            else -> return false
        }
    }
}
