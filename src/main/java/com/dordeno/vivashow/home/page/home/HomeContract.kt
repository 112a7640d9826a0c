package com.dordeno.vivashow.home.page.home

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.selterel.garvotia.module.service.multivideo.MaterialInfoBean

/**
 * The home screen's view (MainActivity) and presenter (HomePresenter).
 */
interface HomeContract {

    interface View {
        fun getActivity(): AppCompatActivity

        /** The content view; delayed start work is posted on it. */
        fun getContentView(): android.view.View

        fun getIntent(): Intent?

        fun setIntent(intent: Intent?)

        /** Switches the home screen to the tab named by [tabData] (a push or deep link asked for it). */
        fun openTab(tabData: String, from: String?)

        /** Reloads the home screen's data (after a language change). */
        fun refresh()

        fun isDestroyed(): Boolean
    }

    interface Presenter {
        fun start()

        fun scheduleDelayedStart()

        fun reportAppInfo()

        fun onResume()

        fun onPause()

        fun onStop()

        fun onNewIntent(it: Intent?)

        fun onFinishing()

        fun registerEventBus()

        fun unregisterEventBus()

        fun markFirstLaunchDone(isNeedRefresh: Boolean)

        fun isFirstLaunch(): Boolean

        fun fetchMaterialInfo(videoId: Long, retrofitCallback: RetrofitCallback<List<MaterialInfoBean>>)
    }
}
