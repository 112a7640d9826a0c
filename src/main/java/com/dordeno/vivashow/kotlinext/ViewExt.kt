/*
 * Small Kotlin extensions for views: one closes the keyboard through the input-method service, the
 * other turns a RecyclerView scroll-state listener into a lambda.
 */
package com.dordeno.vivashow.kotlinext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Closes the soft keyboard that view's window shows.
 */
fun Context.hideSoftInput(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Calls block with the new scroll state (RecyclerView.SCROLL_STATE_*) on every change.
 */
fun RecyclerView.onScrollStateChanged(block: (Int) -> Unit) {
    // Each call adds a new listener and keeps no handle to it, so calling this twice makes block
    // run twice per state change.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            block(newState)
        }
    })
}
