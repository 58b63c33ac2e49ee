/*
 * Shows a captcha image decoded from a Base64 string and passes the typed answer to a callback
 * given by the caller. Captcha and callback live only in fields set by newInstance, so a dialog
 * rebuilt by the system closes itself. The shown flag and a tag lookup stop the dialog from being
 * added twice. The callback receives the dialog, so the callback decides when to dismiss it.
 */
package com.zensalio.app.helper.profile

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import coil.imageLoader
import coil.request.ImageRequest
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.CaptchaBinding

class CaptchaDialogFragment : DialogFragment() {
    private val binding by viewBinding(CaptchaBinding::bind)
    private lateinit var captcha: String
    private lateinit var callback: (DialogFragment, String) -> Unit
    /**
     * Set as soon as show starts a commit, before isAdded turns true, so a quick second show is
     * ignored.
     */
    private var shown = false
    /**
     * Clears shown so show can add the dialog again. It always takes the state-loss-tolerant
     * path.
     */
    override fun dismiss() {
        shown = false
        dismissAllowingStateLoss()
    }

    override fun dismissAllowingStateLoss() {
        // Dismissing a dialog that is not attached is ignored instead of failing.
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_captcha, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog rebuilt after recreation has lost its captcha and callback, so it closes.
        if (!::captcha.isInitialized) return dismiss()
        // captcha holds Base64 image bytes.
        val bytes = Base64.decode(captcha, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        binding.captchaImageView.apply {
            val request = ImageRequest.Builder(context).data(bitmap).target(this).build()
            context.imageLoader.enqueue(request)
        }
        binding.captchaConfirmButton.setOnClickListener(this::onConfirm)
    }

    private fun onConfirm(view: View) {
        val input = binding.captchaInputField.text.toString()
        // An empty answer only shows a toast and never reaches the callback. The context is null
        // once the fragment is detached.
        if (input.isEmpty()) {
            context?.also {
                Toast.makeText(it, R.string.invalidate_captcha, Toast.LENGTH_SHORT).show()
            }
            return
        }
        callback(this, input)
    }

    fun show(manager: FragmentManager) {
        if (isAdded || shown) {
            return
        }
        shown = true
        val tag = CaptchaDialogFragment::class.java.simpleName
        // If another fragment already holds the tag, nothing is added but shown stays true. Later
        // show calls on this instance then do nothing until dismiss.
        if (manager.findFragmentByTag(tag) == null) {
            val trans = manager.beginTransaction()
            trans.remove(this)
            trans.add(this, tag).commit()
        }
    }

    companion object {

        fun newInstance(
            captcha: String,
            callback: (DialogFragment, String) -> Unit
        ): CaptchaDialogFragment {
            return CaptchaDialogFragment().apply {
                this.captcha = captcha
                this.callback = callback
            }
        }
    }
}
