/*
 * A single-method callback, so Java callers can pass a lambda.
 */
package com.dordeno.mediasource.link

/**
 * Told once an exported link was opened (browser or Google Play).
 */
interface LinkClickListener {
    fun onClick()
}
