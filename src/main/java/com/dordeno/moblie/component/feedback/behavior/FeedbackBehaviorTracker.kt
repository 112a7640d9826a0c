package com.dordeno.moblie.component.feedback.behavior

import com.dordeno.moblie.component.feedback.FeedbackCoreSingleton

/**
 * Used for track custom event by host app
 */
object FeedbackBehaviorTracker {
    fun reportEvent(eventId: String, paramsMap: HashMap<String, String>?) {
        val actionFromHost = FeedbackCoreSingleton.instance.getActionCallback()
        // If the host app has registered no action callback, the event is dropped without any
        // error.
        actionFromHost?.onEvent(eventId, paramsMap)
    }
}
