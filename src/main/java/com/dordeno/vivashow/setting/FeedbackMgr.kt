/*
 * Starts the feedback screens from an Activity. Both start methods hand the same fragment route to
 * NavigationUtils.openFragment and differ only in whether a Bundle with the report text goes
 * along. openFeedbackPage skips the router and starts the chat activity with an explicit Intent.
 */
package com.dordeno.vivashow.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dordeno.moblie.component.feedback.detail.FeedbackChatActivity
import com.dordeno.vivashow.utils.NavigationUtils

/**
 * Entry of the feedback pages for the settings module: startFeedback opens the in-app feedback form
 * (route home/FragmentFeedback), which posts to the app server's feedback/add. A report text, when
 * given, goes along in the arguments under [KEY_REPORT_CONTENT]. openFeedbackPage is the feedback
 * system that SettingActivity opens when its remote switch is on (otherwise it opens the form
 * itself): the support chat of the feedback module.
 */
object FeedbackMgr {
    const val FEEDBACK_ROUTE = "http://home/FragmentFeedback"
    /**
     * The Bundle key for the report text; anything that reads these arguments must use this same
     * string.
     */
    const val KEY_REPORT_CONTENT = "feedback_report_content"

    fun startFeedback(activity: Activity) {
        // No Bundle is passed here, so the opened route gets no report text.
        NavigationUtils.openFragment(activity, FEEDBACK_ROUTE, null)
    }

    fun startFeedbackWithContent(activity: Activity, reportContent: String) {
        val bundle = Bundle()
        bundle.putString(KEY_REPORT_CONTENT, reportContent)
        NavigationUtils.openFragment(activity, FEEDBACK_ROUTE, bundle)
    }

    fun openFeedbackPage(activity: Activity) {
        activity.startActivity(Intent(activity, FeedbackChatActivity::class.java))
    }
}
