/*
 * Plain mutable holder of the host's settings, read by the feedback requests and pages. Strings
 * default to empty and optional values to null.
 */
package com.dordeno.moblie.component.feedback.config

/**
 * The user and app the feedback is about, and the FAQ models to list (null codes: the module's
 * defaults).
 */
class FeedbackConfig {
    var region: String = ""
    var lang: String = ""
    var country: String = ""
    var countryCode: String = ""
    var faqModelCode: String? = null
    var courseModelCode: String? = null
    var showCourse: Boolean = false
    var userId: String = ""
    var isLoggedIn: Boolean = false
    var auid: Long? = null
    var channel: String = ""
    var appVersion: String = ""
    var appKey: String = ""

    /** Issue types whose first question is sent at once when the issue is made (pendingQuestion). */
    var autoSubmitTypes: List<Int>? = null
    /**
     * Set by the chat screen to the typed text just before it opens a new issue.
     */
    var pendingQuestion: String? = null
}
