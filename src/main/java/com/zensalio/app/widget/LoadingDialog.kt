/*
 * Shows a progress layout whose title is a message kept in the fragment arguments. A private
 * showing flag, together with isAdded, stops showProgress from adding the dialog twice. dismiss
 * and onCancel clear that flag. Dismissal does nothing while the fragment is not attached. When it
 * is attached, dismissal uses the state-loss variant, so it can run after state has been saved.
 */
package com.zensalio.app.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.DialogProgressBinding

class LoadingDialog() : DialogFragment() {

    /**
     * The message is kept in the arguments, so a dialog rebuilt after recreation shows it again.
     */
    constructor(message: String) : this() {
        arguments = bundleOf("message" to message)
    }

    private val binding : DialogProgressBinding by viewBinding(DialogProgressBinding::bind)

    /**
     * isAdded stays false until the add transaction runs, so this flag covers the gap between
     * commit and attachment.
     */
    private var showing = false

    override fun dismiss() {
        showing = false
        // Routes through the overridden dismissAllowingStateLoss below, so dismiss also becomes a
        // no-op when the fragment is not attached.
        dismissAllowingStateLoss()
    }


    override fun onCancel(dialog: DialogInterface) {
        // Back or an outside tap closes the dialog without dismiss(), so the flag is cleared here.
        showing = false
        super.onCancel(dialog)
    }

    override fun dismissAllowingStateLoss() {
        if (isAdded) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_progress_dialog,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the no-argument constructor was used and no arguments were
        // set later.
        binding.dialogProgressTitle.text = requireArguments().getString("message")
    }

    fun showProgress(fragmentManager: FragmentManager) {
        if (isAdded || showing) {
            return
        }
        showing = true
        // The tag is the class's simple name, for example "LoadingDialog". If any fragment already
        // holds that tag, nothing is added, yet showing stays true.
        if (fragmentManager.findFragmentByTag(LoadingDialog::class.java.simpleName) == null) {
            fragmentManager.beginTransaction()
                .remove(this)
                .add(this, LoadingDialog::class.java.simpleName)
                .commit()
        }
    }
}
