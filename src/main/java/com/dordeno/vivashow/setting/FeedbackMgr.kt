package com.dordeno.vivashow.setting

import android.app.Activity
import android.os.Bundle
import com.dordeno.vivashow.utils.NavigationUtils

/**
 * Entry of the feedback pages for the settings module: opens the in-app feedback form (route
 * home/FragmentFeedback), which posts to the app server's feedback/add. A report text, when given,
 * goes along in the arguments under [KEY_REPORT_CONTENT].
 */
object FeedbackMgr {
    const val FEEDBACK_ROUTE = "http://home/FragmentFeedback"
    const val KEY_REPORT_CONTENT = "feedback_report_content"

    fun startFeedback(activity: Activity) {
        NavigationUtils.openFragment(activity, FEEDBACK_ROUTE, null)
    }

    fun startFeedbackWithContent(activity: Activity, reportContent: String) {
        val bundle = Bundle()
        bundle.putString(KEY_REPORT_CONTENT, reportContent)
        NavigationUtils.openFragment(activity, FEEDBACK_ROUTE, bundle)
    }

    fun openFeedbackPage(activity: Activity) {
        startFeedback(activity)
    }
}
