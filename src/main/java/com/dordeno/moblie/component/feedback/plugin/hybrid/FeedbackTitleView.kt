/*
 * Builds the feedback pages' title bar from the shared H5 title view. Its flags and colours are
 * set in the initializer, so every instance looks the same without further setup.
 */
package com.dordeno.moblie.component.feedback.plugin.hybrid

import android.content.Context
import android.graphics.Color
import android.view.View
import com.elnerex.mobile.h5api.api.H5Title

/** Title bar of the feedback pages: white, dark title, no options button, back through history. */
class FeedbackTitleView(context: Context) : H5Title(context) {
    init {
        isScrollBack = true
        contentView.setBackgroundColor(Color.WHITE)
        tvTitle.setTextColor(Color.BLACK)
        h5_nav_options.visibility = View.GONE
        titleDivide.visibility = View.VISIBLE
    }
}
