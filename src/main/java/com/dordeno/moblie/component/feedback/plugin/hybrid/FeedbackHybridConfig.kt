/*
 * Plain holder of what the host passes to the feedback web pages: extra H5 plugins, an optional
 * title bar and the locale strings, which are empty by default.
 */
package com.dordeno.moblie.component.feedback.plugin.hybrid

import com.elnerex.mobile.h5api.api.H5PluginConfig
import com.elnerex.mobile.h5api.api.H5Title

/**
 * What the host gives the feedback web pages: extra plugins, a title bar (null: the feedback
 * one), and the locale the pages ask for (getCountryCode, getLanguage).
 */
class FeedbackHybridConfig {
    var pluginConfigs: List<H5PluginConfig>? = null
    var title: H5Title? = null
    var countryCode: String = ""
    var language: String = ""
}
