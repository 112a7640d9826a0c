/*
 * Answers the page's getLanguage and getCountryCode requests with a JSON object holding a single
 * field. The value comes from the provider stored on the shared QvFeedbackHybridApp instance. Only
 * handleEvent does work; the other hooks are empty.
 */
package com.dordeno.moblie.component.feedback.plugin.hybrid

import com.elnerex.mobile.h5api.annotation.H5ActionFilterAnnotation
import com.elnerex.mobile.h5api.api.H5ActionFilter
import com.elnerex.mobile.h5api.api.H5Event
import com.elnerex.mobile.h5api.api.H5Plugin
import org.json.JSONObject

@H5ActionFilterAnnotation(actions = [ "getCountryCode", "getLanguage" ])
class LocaleInfoPlugin : H5Plugin {

    override fun interceptEvent(h5Event: H5Event?): Boolean {
        return false
    }

    override fun onRelease() {
    }

    override fun getFilter(filters: H5ActionFilter?) {
    }

    override fun handleEvent(h5Event: H5Event?): Boolean {

        if (h5Event == null) {
            return false
        }
        val action: String = h5Event.action
        // Each recognised action sends its reply and returns true straight away, so the two checks
        // never both run.
        if ("getLanguage" == action) {
            val info = buildLanguageInfo()
            h5Event.sendBack(info)
            return true
        }
        if ("getCountryCode" == action) {
            val info = buildCountryCodeInfo()
            h5Event.sendBack(info)
            return true
        }
        // Any other action is left unhandled.
        return false
    }

    /**
     * If no provider has been set, an empty object is sent with no countryCode field.
     * buildLanguageInfo behaves the same way for language.
     */
    private fun buildCountryCodeInfo(): JSONObject {
        val info = JSONObject()
        QvFeedbackHybridApp.instance.getProvider()?.also {
            info.put("countryCode", it.countryCode)
        }
        return info
    }

    private fun buildLanguageInfo(): JSONObject {
        val info = JSONObject()
        QvFeedbackHybridApp.instance.getProvider()?.also {
            info.put("language", it.language)
        }
        return info
    }
}
