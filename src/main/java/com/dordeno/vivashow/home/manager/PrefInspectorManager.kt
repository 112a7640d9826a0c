/*
 * Starts and stops AppStateMonitor: init builds an ApmParam from an app-info source, an event
 * forwarder and ANR, block and memory sampling settings read from DevConfig, then hands it to
 * AppStateMonitor.init. Events the inspector raises are relayed to the analytics service on the
 * main thread. stop just calls AppStateMonitor.stop.
 */
package com.dordeno.vivashow.home.manager

import android.app.Application
import com.dynamicload.framework.util.FrameworkUtil
import com.privatra.vivashow.library.commonutils.PackageInfoUtil
import com.dordeno.common.retrofitlib.api.device.DeviceIdManager
import com.dordeno.mobile.component.perf.inspector.AppInfoGetter
import com.dordeno.mobile.component.perf.inspector.AppStateMonitor
import com.dordeno.mobile.component.perf.inspector.InspectorListener
import com.dordeno.mobile.component.perf.inspector.ReportParams
import com.dordeno.mobile.component.perf.inspector.anr.AnrPackerParams
import com.dordeno.mobile.component.perf.inspector.block.BlockPackerParams
import com.dordeno.mobile.component.perf.inspector.config.ApmParam
import com.dordeno.vivashow.config.DevConfig
import com.dordeno.vivashow.utils.AnalyticsAgent
import com.lorlavia.mobile.project.project.ProjectManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PrefInspectorManager {
    /**
     * Answers the inspector's app-info queries: platform, channel, user and ad id are empty
     * strings, while build version, country and language are fixed literals.
     */
    private val appInfoGetter = object : AppInfoGetter {
        override fun getPlatform(): String {
            return ""
        }

        override fun getChannel(): String {
            return ""
        }

        override fun getUserId(): String {
            return ""
        }

        override fun getDeviceId2(): String {
            return DeviceIdManager.getDeviceId()
        }

        override fun getBuildVersion(): String {
            return "393216";
        }

        override fun getCountryCode(): String {
            return "IN";
        }

        override fun getLanguage(): String {
            return "en";
        }

        override fun getVersionCode(): String {
            // Version code and name come from FrameworkUtil's context on each call, not from the
            // Application given to init.
            return PackageInfoUtil.getVersionCode(FrameworkUtil.getContext()).toString();
        }

        override fun getVersionName(): String {
            return PackageInfoUtil.getVersionName(FrameworkUtil.getContext());
        }

        override fun getProjectPath(): String {
            return ProjectManager.getInstance().getCurrentProjectPath();
        }

        override fun getAdId(): String {
            return "";
        }
    }

    fun init(application: Application) {

        val prefInspectorListener = object : InspectorListener {
            override fun onEvent(eventId: String, params: HashMap<String, String>) {
                application.run {
                    // The event is posted to the main thread, so onKVEvent runs later than, and
                    // apart from, the thread that raised it; params is handed on as the same map
                    // object.
                    GlobalScope.launch(Dispatchers.Main) {
                        // Inside launch, this is the coroutine scope, so this@run names the
                        // Application.
                        AnalyticsAgent.getUserBehaviorService().onKVEvent(this@run, eventId, params)
                    }
                }
            }
        }
        // Sampling rates and block interval are read from DevConfig once, at this point, and
        // passed in as values.
        val builder = ApmParam(
            application, false, prefInspectorListener, false, appInfoGetter,
            ReportParams(application),
            AnrPackerParams(application)
                .setSamplingRate(DevConfig.getAnrStackSamplingRate()) as AnrPackerParams,
            BlockPackerParams(application)
                .setBlockWriteSamplingRate(DevConfig.getBlockWriteSamplingRate())
                .setBlockInterval(DevConfig.getBlockInterval()) as BlockPackerParams
        )
        // Set after construction but before AppStateMonitor.init, so the monitor starts with this
        // memory sampling rate.
        builder.memorySceneSamplingRate = DevConfig.getMemorySceneSamplingRate()
        AppStateMonitor.init(builder)
    }

    fun stop() {
        AppStateMonitor.stop()
    }
}
