/*
 * Shows one launch-ad image as a square dialog and reports taps together with the ad's link.
 * create sets the image, link and callback directly on a new instance. show then adds the instance
 * to a fragment manager under the class's simple name. onStart sizes the window, and onViewCreated
 * loads the image and wires the click. isShowingAd and the tag check keep a second show from
 * starting while one is pending or visible.
 */
package com.zensalio.app.launchad

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import coil.imageLoader
import coil.request.ImageRequest

typealias AdClickCallback = (DialogFragment, String) -> Unit

class AdDialogFragment : DialogFragment() {

    private lateinit var image: Drawable

    private lateinit var link: String

    private lateinit var callback: AdClickCallback

    /**
     * Set when show starts its transaction, before isAdded turns true, so repeated show calls in
     * between are ignored. Only dismiss clears it.
     */
    private var isShowingAd = false

    companion object Factory {
        fun create(image: Drawable, link: String, callback: AdClickCallback) =
            AdDialogFragment().apply {
                this.image = image
                this.link = link
                this.callback = callback
            }
    }

    override fun dismiss() {
        // Every dismiss goes through the state-loss variant, so dismissing after the host's state
        // is saved does not throw.
        isShowingAd = false
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // Dismissing a fragment that is not added, whether not yet or no longer, does nothing.
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        if (isAdded || isShowingAd) {
            return
        }

        isShowingAd = true

        // If any fragment is already under this tag, such as another ad dialog, this one is not
        // added.
        if (manager.findFragmentByTag(AdDialogFragment::class.java.simpleName) == null) {
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.remove(this)
            ft.add(this, AdDialogFragment::class.java.simpleName)
            ft.commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A bare image view is the whole content, and onViewCreated casts it back to ImageView.
        return AppCompatImageView(requireContext())
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        // Width and height both get 90% of the display width. For example, a 1080 px wide display
        // gives a 972 x 972 px dialog.
        val screenWidth = (dm.widthPixels * 0.90).toInt()
        params.width = screenWidth
        params.height = screenWidth
        window.attributes = params
        // The transparent background leaves only the rounded image visible, without the default
        // dialog frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog rebuilt after recreation has lost its image, link and callback, so it closes.
        if (!::image.isInitialized) return dismiss()
        val imageView = view as ImageView
        // Clipping to the outline gives the image its rounded corners.
        imageView.outlineProvider = RoundOutlineProvider()
        imageView.clipToOutline = true

        val request = ImageRequest.Builder(imageView.context)
            .data(image)
            .target(imageView)
            .build()
        imageView.context.imageLoader.enqueue(request)

        // The whole image is the tap target. The callback receives this dialog so it can dismiss
        // it.
        view.setOnClickListener {
            callback(this, link)
        }
    }
}
