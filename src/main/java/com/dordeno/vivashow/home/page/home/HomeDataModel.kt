/*
 * Holds the state of one home-screen run and clears it between runs. The device id is read once
 * from preferences, and the pending tab comes from a start or new intent. A flag makes the
 * home-data request go out at most once until prepare or reset clears it. handleIntent fills the
 * pending tab; loadHomeData sends the popup request and posts the show event.
 */
package com.dordeno.vivashow.home.page.home

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.home.api.HomeApi
import com.dordeno.vivashow.home.event.HomeShowPopEvent
import com.dordeno.vivashow.setting.page.language.LanguageUtils
import com.dordeno.vivashow.utils.SimCardUtil
import com.privatra.vivashow.library.commonutils.PrefUtils

/**
 * The home screen's data, driven by HomePresenter: the device id, the tab a start intent asks
 * for, and the home data (popups) loaded once consent is given.
 */
class HomeDataModel(private val context: Context) {

    var deviceId: String = ""
        private set

    /** Tab asked for by the last start or new intent (mainactivity_tab_data), and who asked. */
    var pendingTab: String? = null
    var pendingTabFrom: String? = null

    @Volatile
    var homeDataLoaded = false
        private set

    fun reset() {
        homeDataLoaded = false
        pendingTab = null
        pendingTabFrom = null
    }

    /** Reads what an earlier run stored: the device id. */
    fun loadLocal() {
        // Only an empty id is filled, so an id given through setDeviceId is never overwritten by
        // the stored one; a missing preference leaves it empty.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PrefUtils.getString(context, KEY_DEVICE_ID, "") ?: ""
        }
    }

    /** Ready for a start: no data loaded yet in this run. */
    fun prepare() {
        homeDataLoaded = false
    }

    fun setDeviceId(id: String) {
        deviceId = id
    }

    /**
     * Asks the app server for the home popups of this country and language (HomeDialogModel picks
     * the recommend 750 or unite 62001 one) and lets the home dialogs start. Runs once per start,
     * after consent. showPopupDialog hands its two values to queryDialog in reverse order, so the
     * language goes first.
     */
    fun loadHomeData() {
        // The flag is checked and set before the request, so a second call in the same run returns
        // at once even while the first request is still pending.
        if (homeDataLoaded) return
        homeDataLoaded = true
        HomeApi.showPopupDialog(LanguageUtils.getLanTag(context), SimCardUtil.getCountryCode(context))
        EventBusHelper.getGlobalBus().post(HomeShowPopEvent())
    }

    fun handleIntent(intent: Intent?) {
        val extras = intent?.extras ?: return
        val tab = extras.getString(EXTRA_TAB_DATA)
        // An intent without tab data leaves the previous pending tab and its source untouched. An
        // intent with tab data replaces both, and the source becomes null when its extra is
        // absent.
        if (!TextUtils.isEmpty(tab)) {
            pendingTab = tab
            pendingTabFrom = extras.getString(EXTRA_TAB_FROM)
        }
    }

    companion object {
        const val KEY_DEVICE_ID = "device_id"
        const val EXTRA_TAB_DATA = "mainactivity_tab_data"
        const val EXTRA_TAB_FROM = "extra_go_tab_from"
    }
}
