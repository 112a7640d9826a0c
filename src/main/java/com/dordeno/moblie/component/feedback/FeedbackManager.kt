/*
 * Static entry points of the feedback module. They give the FAQ entry of a config id from
 * FaqDataCenter, reach the host's callback that opens its feedback page, and ask the server
 * whether support has answers the user has not read, keyed by the configured user id.
 */
package com.dordeno.moblie.component.feedback

import android.app.Activity
import com.dordeno.moblie.component.feedback.faq.FaqDataCenter
import com.dordeno.moblie.component.feedbackapi.FeedbackApi
import io.reactivex.Single
import org.json.JSONObject

/** The feedback module's entry for the app and its pages. */
object FeedbackManager {

    /** The FAQ entry of a config id (from the last FAQ list load) as JSON; "null" when unknown. */
    @JvmStatic
    fun getFaqData(configId: Int): String {
        return FaqDataCenter.instance.toConfigJson(configId)
    }

    /** "My problem is not solved": the host opens its feedback page. */
    @JvmStatic
    fun showUnresolvedHelp(activity: Activity?) {
        // A null activity, or a host that registered no action callback, makes this call do
        // nothing.
        if (activity == null) {
            return
        }
        FeedbackCoreSingleton.instance.getActionCallback()?.openFeedback(activity)
    }

    object Checker {
        /** Whether support answered something the user has not read yet (false on a failed answer). */
        @JvmStatic
        fun hasNewFeedback(): Single<Boolean> {
            val json = JSONObject()
            json.put("duiddigest", FeedbackCoreSingleton.instance.getClientConfig().userId)
            // map does not catch errors, so the Single still fails when the request itself fails;
            // only an answer with success false or without hasNew maps to false.
            return FeedbackApi.checkNewMessage(json).map { it.success && it.data?.hasNew == true }
        }
    }
}
