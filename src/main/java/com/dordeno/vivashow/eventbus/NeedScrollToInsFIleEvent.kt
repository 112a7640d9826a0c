package com.dordeno.vivashow.eventbus

/**
 * Asks the saver list to scroll to the downloaded file at position.
 */
data class NeedScrollToInsFIleEvent(val position: Int)
