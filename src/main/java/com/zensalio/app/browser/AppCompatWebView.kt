/*
 * WebView that, on API 21 and 22 only, is built with a context made from an empty Configuration
 * instead of the given one; other versions pass the context unchanged.
 */
package com.zensalio.app.browser

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class AppCompatWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(
    if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.LOLLIPOP_MR1)
        context.createConfigurationContext(Configuration())
    else context,
    attrs,
    defStyle
)
