/*
 * Data-binding adapters for TextView: one joins two download counts into centered waiting text,
 * one switches between bold and default typeface, and one sets an optional time string as the
 * text.
 */
@file:JvmName("TextViewBindingAdaptersKt")

package com.dordeno.vivashow.base

import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import androidx.databinding.BindingAdapter

/**
 * Because requireAll is true, this runs only when a layout sets both totalSize and downloadSize.
 */
@BindingAdapter("totalSize", "downloadSize", requireAll = true)
fun setTotalAndDownloadSize(view: TextView, totalSize: Int, downloadSize: Int) {
    // The downloadSize 3 and totalSize 10 give "3/10" followed directly by the waiting message,
    // which holds a line break.
    val formatSize = "$downloadSize/$totalSize" + "content is waiting to be \n downloaded..."
    view.text = formatSize
    view.gravity = Gravity.CENTER
}

@BindingAdapter("textSetBold")
fun setTextBold(view: TextView, needBold: Boolean) {
    view.typeface = if (needBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
}

@BindingAdapter("time", requireAll = false)
fun setTimeText(view: TextView, time: String?) {
    view.text = time
}
