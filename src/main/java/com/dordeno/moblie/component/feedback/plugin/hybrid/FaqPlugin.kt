/*
 * Connects two actions from the web page to the feedback manager. getFaqData fetches FAQ data for
 * a numeric config id and replies with a status/data JSON object. helpUnresolved opens the
 * unresolved-help screen from the event's activity. Only handleEvent does any work; the
 * interception, release and filter hooks are empty.
 */
package com.dordeno.moblie.component.feedback.plugin.hybrid

import com.dordeno.moblie.component.feedback.FeedbackManager
import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation
import com.elnerex.mobile.h5api.api.H5ActionFilter
import com.elnerex.mobile.h5api.api.H5Event
import com.elnerex.mobile.h5api.api.H5Plugin
import org.json.JSONException
import org.json.JSONObject

@H5ActionFilterAnnotation(actions = ["getFaqData", "helpUnresolved"])
class FaqPlugin : H5Plugin {

    override fun interceptEvent(h5Event: H5Event?): Boolean {
        return false
    }

    override fun onRelease() {
    }

    override fun getFilter(filters: H5ActionFilter?) {
    }

    /**
     * Builds a reply with status always true and the raw value under data. It returns null only if
     * JSONObject.put throws JSONException.
     */
    fun buildResponse(value: String?): JSONObject? {
        try {
            val response = JSONObject()
            response.put("status", true)
            response.put("data", value)
            return response
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
        return null
    }

    override fun handleEvent(h5Event: H5Event?): Boolean {

        if (h5Event == null) {
            return false
        }
        val action: String = h5Event.action
        action.run {
            when (this) {
                "getFaqData" -> {
                    // Nothing is sent back when the event has no param object. configId must be a
                    // decimal integer string, because toInt throws on anything else, including the
                    // empty string that optString returns for a missing key.
                    h5Event.param?.optString("configId")?.let { configId ->
                        h5Event.sendBack(buildResponse(FeedbackManager.getFaqData(configId.toInt())))
                    }
                    // The action is reported as handled even when no reply was sent.
                    return true
                }
                "helpUnresolved" -> {
                    FeedbackManager.showUnresolvedHelp(h5Event.activity)
                    return true
                }
                else -> {
                    // Unlisted actions return false so they are not treated as handled here.
                    return false
                }
            }
        }
    }
}
