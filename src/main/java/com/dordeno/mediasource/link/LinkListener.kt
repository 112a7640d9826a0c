/*
 * One call per event, carrying its name and string parameters.
 */
package com.dordeno.mediasource.link

/**
 * Receives the link kit's analytics events (exposure, click, link data, install referrer).
 */
interface LinkListener {
    fun onEvent(event: String, params: HashMap<String, String>)
}
