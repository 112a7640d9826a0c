/*
 * A process-wide singleton collects what the install-attribution sources find. init marks the work
 * as started and starts the four sources, which later hand links to postEvent and attributions to
 * postResult. Both values live in volatile fields that hold only the latest post, and
 * getAttribution falls back to ORGANIC until an attribution arrives. The campaign goes to the
 * preferences through PrefUtils, while Preferences and ReportState keep their flags in a separate
 * private file named "media_source". The companion's flags and workState stay false and Idle until
 * init runs.
 */
package com.dordeno.mobile.platform.mediasource

import android.content.Context
import com.dordeno.mobile.platform.httpcore.ApiClient
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceAppsFlyer
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceFB
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceGPReferer
import com.dordeno.mobile.platform.mediasource.impl.MediaSourceHuaWei
import com.dordeno.mobile.platform.mediasource.link.DeepLinkEvent
import com.dordeno.mobile.platform.mediasource.model.Attribution
import com.dordeno.mobile.platform.mediasource.model.AttributionResult
import com.privatra.vivashow.library.commonutils.PrefUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The install attribution: starts the sources (Play install referrer, Facebook deferred link,
 * AppsFlyer, Huawei) once, keeps the links they bring and the attribution they find. The campaign
 * of a found attribution is kept in the preference "sp_campaign" (the app's ad config asks by it).
 */
class SourceDispatcher private constructor() {
    /**
     * These are inner instances, so they reach this dispatcher's prefs(). They hold no state of
     * their own: every call reads or writes the file.
     */
    val preferences = Preferences()
    val reportState = ReportState()

    /**
     * Volatile so a link posted on one thread is seen on the others. Each post replaces the
     * previous one, so only the latest link is kept.
     */
    @Volatile
    var lastEvent: DeepLinkEvent? = null
        private set

    /**
     * This is replaced whole by every postResult and is null until the first one. getAttribution
     * turns that null into ORGANIC.
     */
    @Volatile
    var result: AttributionResult? = null
        private set

    fun getAttribution(): Attribution = result?.attribution ?: Attribution.ORGANIC

    /** A link the install came with (a referrer text or a deep link). */
    fun postEvent(event: DeepLinkEvent) {
        lastEvent = event
    }

    /** An attribution a source found; a later one of the same source adds its deep link. */
    fun postResult(found: AttributionResult) {
        result = found
        // A null or empty campaign leaves the stored one in place, so the preference holds the
        // last non-empty campaign posted.
        if (!found.campaign.isNullOrEmpty()) {
            PrefUtils.putString(ApiClient.getContext(), KEY_CAMPAIGN, found.campaign)
        }
    }

    /** Starts the attribution once: each source looks for the install's source and reports it. */
    fun init(context: Context) {
        // workState lives in the companion, so only the first call gets past this check and the
        // sources are not started twice.
        if (workState == WorkState.Working) {
            return
        }
        workState = WorkState.Working
        enabled.set(true)
        reportEnabled.set(true)
        reportReady.set(true)
        // The sources get the application context rather than the caller's, so no short-lived
        // Activity context is handed to them.
        val app = context.applicationContext
        MediaSourceGPReferer.initInstallReferrer(app)
        MediaSourceFB.init(app)
        MediaSourceAppsFlyer(app).init()
        MediaSourceHuaWei(app).requestIfEnabled()
    }

    /** What has been reported already (kept across starts). */
    inner class Preferences {
        fun isTiktokReported(): Boolean = prefs().getBoolean(KEY_TIKTOK_REPORTED, false)

        fun setTiktokReported(reported: Boolean) {
            prefs().edit().putBoolean(KEY_TIKTOK_REPORTED, reported).apply()
        }
    }

    /** Whether the source report was asked for (kept across starts). */
    inner class ReportState {
        fun isRequested(): Boolean = prefs().getBoolean(KEY_REPORT_REQUESTED, false)

        fun setRequested(requested: Boolean) {
            prefs().edit().putBoolean(KEY_REPORT_REQUESTED, requested).apply()
        }
    }

    /**
     * The file is looked up on each call through ApiClient's context rather than the one given to
     * init, so reading the flags doesn't depend on init having run.
     */
    private fun prefs() = ApiClient.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS = "media_source"
        private const val KEY_TIKTOK_REPORTED = "tiktok_reported"
        private const val KEY_REPORT_REQUESTED = "report_requested"
        const val KEY_CAMPAIGN = "sp_campaign"

        // This instance is created eagerly with the companion, and the private constructor makes
        // it the only dispatcher.
        @JvmField
        val instance = SourceDispatcher()

        @JvmStatic
        fun getInstance(): SourceDispatcher = instance

        /** The dispatcher started: sources may report. */
        @JvmField
        val enabled = AtomicBoolean(false)

        @JvmField
        val reportEnabled = AtomicBoolean(false)

        @JvmField
        val reportReady = AtomicBoolean(false)

        // It is shared by all callers, and init flips it to Working once.
        @JvmField
        @Volatile
        var workState = WorkState.Idle
    }
}
