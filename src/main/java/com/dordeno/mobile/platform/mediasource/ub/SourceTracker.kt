/*
 * Turns attribution progress into key-value analytics events. Each public method builds a string
 * map and passes it to event, which sends it through AnalyticsAgent's user behavior service with
 * ApiClient's context. Null values become the text "null", so every key is always present. Nothing
 * is sent when no context is available.
 */
package com.dordeno.mobile.platform.mediasource.ub

import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.mediasource.model.From
import com.dordeno.vivashow.utils.AnalyticsAgent
import org.json.JSONObject

/** The install attribution's analytics events: what each source found and how its report went. */
object SourceTracker {

    private fun event(id: String, params: Map<String, String?>) {
        val context = ApiClient.getContext() ?: return
        AnalyticsAgent.getUserBehaviorService()
            .onKVEvent(context, id, HashMap(params.mapValues { it.value ?: "null" }))
    }

    /** A source found an attribution (origin) or failed (the reason). */
    @JvmStatic
    fun track(success: Boolean, from: From, origin: String?) {
        // success is sent as the text "true" or "false".
        event("Dev_MediaSource_Attribution", mapOf("success" to success.toString(), "from" to from.name, "origin" to origin))
    }

    /** The report of a source to the server went through or failed. */
    @JvmStatic
    fun trackSourceReport(success: Boolean, key: String, origin: String?, error: Throwable?) {
        // The error becomes its class name and message, e.g. "IOException-timeout"; with no error
        // the value is "null".
        event("Dev_MediaSource_Report", mapOf("success" to success.toString(), "type" to key, "origin" to origin,
            "error" to error?.let { it.javaClass.simpleName + "-" + it.message }))
    }

    /** The answer of AppsFlyer's id push and how long the attribution took. */
    @JvmStatic
    fun trackAfPush(success: Boolean, from: From, response: String?, costTime: Long) {
        event("Dev_MediaSource_AfPush", mapOf("success" to success.toString(), "from" to from.name, "response" to response,
            "cost" to costTime.toString()))
    }

    /** The link properties the link SDK handed over. */
    @JvmStatic
    fun trackLinkProperties(linkProperties: JSONObject?) {
        event("Dev_MediaSource_LinkProperties", mapOf("data" to linkProperties?.toString()))
    }

    /** The conversion data AppsFlyer handed over. */
    @JvmStatic
    fun trackConversionData(data: Map<String?, Any?>?) {
        // Null keys are filtered out before the map goes into JSONObject, so only string keys
        // reach it. A null map gives "null".
        event("Dev_MediaSource_ConversionData", mapOf("data" to data?.let { JSONObject(it.filterKeys { key -> key != null }).toString() }))
    }
}
