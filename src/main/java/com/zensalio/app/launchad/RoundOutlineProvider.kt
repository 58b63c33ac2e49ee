/*
 * Gives a view an outline that covers its full bounds with rounded corners, which AdDialogFragment
 * clips to. The 12 sp radius is converted to pixels through the view's display metrics, so a
 * scaled density of 2.0 gives 24 px.
 */
package com.zensalio.app.launchad

import android.graphics.Outline
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        outline.setRoundRect(
            0,
            0,
            width,
            height,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                12f,
                view.context.resources.displayMetrics
            )
        )
    }
}
