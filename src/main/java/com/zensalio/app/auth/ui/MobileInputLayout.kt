/*
 * Constraint layout that inflates a country-code field and a mobile-number field into itself and
 * exposes both as plain string properties. Reading or writing a property goes straight to the
 * matching field's text, so nothing is cached here.
 */
package com.zensalio.app.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirorix.malus.plugin.viewbinding.viewBinding
import com.zensalio.app.R
import com.zensalio.app.binding.MobileInputBinding

class MobileInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding(MobileInputBinding::bind)

    init {
        // Inflating with this as root adds the fields as children, which the binding then finds.
        LayoutInflater.from(context).inflate(R.layout.content_mobile_input, this)
    }

    /**
     * Returns the field's current text, or an empty string when the field holds none.
     */
    var countryCode: String
        get() = binding.countryCodeInputField.text.toString()
        set(value) {
            binding.countryCodeInputField.setText(value)
        }

    var mobileNumber: String
        get() = binding.mobileNumberEditText.text.toString()
        set(value) {
            binding.mobileNumberEditText.setText(value)
        }
}
