/*
 * Host-set look of the feedback pages: an optional title and the colour of the user's bubbles.
 */
package com.dordeno.moblie.component.feedback.config

/** Look of the feedback pages set by the host app. */
class FeedbackUiConfig {
    var title: String? = null

    /** Colour of the user's chat bubbles; -1: the layout's own. */
    private var bubbleColor: Int = -1

    fun getBubbleColor(): Int = bubbleColor

    fun setBubbleColor(color: Int) {
        bubbleColor = color
    }
}
