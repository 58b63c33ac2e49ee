/*
 * Handles touches on a TextView's spanned text. On a finger-up event, it finds the first URLSpan
 * at the touched character. If that URL begins with "http" or "www", it opens the URL in
 * BrowserActivity. All other touches go to the stock LinkMovementMethod handling. getInstance
 * hands out one shared instance.
 */
package com.zensalio.app.widget

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.zensalio.app.browser.BrowserActivity

/**
 * Opens tapped http(s) and www links in the in-app browser.
 */
class LinkMovementHolder: LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_UP -> {
                val x = event.x
                val y = event.y

                // Maps the touch point to a character offset, so that only spans covering that
                // character are found.
                val offset = widget.getOffsetForPosition(x, y)

                val links = buffer.getSpans(offset, offset, URLSpan::class.java)

                if (links.isNotEmpty()) {
                    val url = links[0].url
                    if (url.startsWith("http") || url.startsWith("www")) {
                        widget.context.startActivity(
                            BrowserActivity.createIntent(widget.context, url)
                        )
                    }
                    // Any tapped link consumes the event, even one whose URL matches neither
                    // prefix, such as "mailto:x". In that case nothing is opened.
                    return true
                }

                return super.onTouchEvent(widget, buffer, event)
            }
            else -> {
                return super.onTouchEvent(widget, buffer, event)
            }
        }

    }

    companion object {
        /**
         * One instance serves every TextView, since the class keeps no per-view fields.
         */
        private val instance = LinkMovementHolder()

        fun getInstance(): LinkMovementHolder {
            return instance
        }
    }
}
