/*
 * Converts dp to pixels, rounded to the nearest pixel: 3 dp at density 1.5 gives 5.
 */
package com.dordeno.moblie.component.feedback.utils

import android.content.Context

object ImageTransformHelper {
    fun dpToPx(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
