/*
 * Shows the title of the assigned proxy mode as its text. Assigning null clears the text, and no
 * other part of the mode is displayed.
 */
package com.zensalio.app.proxy.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mirorix.malus.plugin.config.ProxyMode

class ProxyModeSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var mode: ProxyMode? = null
        set(value) {
            text = value?.title
            field = value
        }

}
