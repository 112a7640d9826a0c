/*
 * Installs one dynamic feature module on demand and, once it is present, copies the module's
 * image-effect assets to a local directory and hands each newly copied file to XytManager.
 * requestInstall either continues at once when the module is already installed, or starts a Play
 * split-install session. Session results reach the shared listener, which must be registered on
 * the same manager first. Success on either path launches asset processing on the main dispatcher,
 * and each file copy runs on the IO dispatcher.
 */
package com.dordeno.vivashow.feature

import android.content.res.AssetManager
import androidx.annotation.WorkerThread
import com.dynamicload.framework.util.FrameworkUtil
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.privatra.jallarix.common.AppConstants
import com.privatra.jallarix.common.AssetUtils
import com.privatra.jallarix.common.FileUtils
import com.dordeno.engine.component.template.XytManager
import com.dordeno.vivashow.utils.AnalyticsAgent
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

class FeatureInstaller private constructor() {
    companion object {
        /**
         * Synchronized lazy initialization, so concurrent first calls to instance all get the same
         * installer.
         */
        private val instanceHolder by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FeatureInstaller()
        }

        val instance: FeatureInstaller
            get() = instanceHolder
    }

    private val MODULE_XYT = "feature_xyt"
    private var manager: SplitInstallManager = SplitInstallManagerFactory.create(FrameworkUtil.getContext())

    val listener =
        SplitInstallStateUpdatedListener { state ->
            onInstallStateUpdated(state)
        }

    private fun onInstallStateUpdated(state: SplitInstallSessionState) {
        // Names are joined with " - ", so a session holding only feature_xyt yields exactly
        // MODULE_XYT, while one holding feature_xyt and another module yields "feature_xyt -
        // other" and does not match in onSuccessfulLoad.
        val moduleNames = state.moduleNames().joinToString(" - ")

        // Other statuses, such as downloading or installing, do nothing.
        when (state.status()) {
            SplitInstallSessionStatus.INSTALLED -> {
                AnalyticsAgent.userBehaviorService.onKVEvent(
                        FrameworkUtil.getContext(),
                        "dynamic_feature_load_success",
                        HashMap<String, String>()
                )
                onSuccessfulLoad(moduleNames)
            }
            SplitInstallSessionStatus.FAILED -> {
                val param = HashMap<String, String>()
                // FAILED and CANCELED log the same event name and differ only in this reason
                // value.
                param["reason"] = "fail"
                AnalyticsAgent.userBehaviorService.onKVEvent(
                        FrameworkUtil.getContext(),
                        "dynamic_feature_load_fail",
                        param
                )
            }
            SplitInstallSessionStatus.CANCELED -> {
                val param = HashMap<String, String>()
                param["reason"] = "cancel"
                AnalyticsAgent.userBehaviorService.onKVEvent(
                        FrameworkUtil.getContext(),
                        "dynamic_feature_load_fail",
                        param
                )
            }
        }
    }

    @WorkerThread
    private fun copyAsset(
            assetsPath: String,
            localPath: String,
            assetManager: AssetManager,
    ): Boolean {
        // A target that already exists returns false, so a file copied on an earlier run is
        // neither overwritten nor installed again.
        return if (FileUtils.isFileExists(localPath)) {
            false
        } else {
            AssetUtils.copyAssetFile(assetsPath, localPath, assetManager)
        }
    }

    /**
     * 将assets下的资源文件复制、解析
     */
    private suspend fun displayAssets() {
        val appContext =
            FrameworkUtil.getContext().createPackageContext(FrameworkUtil.getContext().packageName, 0)
        // SplitCompat is applied to a fresh package context so that its AssetManager includes
        // assets from installed splits.
        SplitCompat.install(appContext)
        val assets = appContext.assets
        val arr = assets
            .list("jallarix/imageeffect")
        // An absent or empty asset folder ends processing with nothing copied.
        if (arr == null || arr.isEmpty()) {
            return
        }

        if (AppConstants.IMAGE_EFFECT_DIR.isNullOrEmpty()) {
            return
        }

        File(AppConstants.IMAGE_EFFECT_DIR).apply {
            if (!exists()) {
                mkdirs()
            }
        }

        // The asset name is appended straight to IMAGE_EFFECT_DIR, so that string must end with a
        // separator for files to land inside the directory.
        arr?.forEach { asset ->
            (AppConstants.IMAGE_EFFECT_DIR + asset).let { local ->
                withContext(context = Dispatchers.IO) {
                    try {
                        if (copyAsset("jallarix/imageeffect/$asset", local, assets)) {
                            XytManager.install(local, null)
                        }
                    } catch (e: Exception) {
                        val param = HashMap<String, String?>()
                        param["error"] = e.message
                        AnalyticsAgent.userBehaviorService.onKVEvent(
                                FrameworkUtil.getContext(),
                                "dynamic_feature_transform_fail",
                                param
                        )
                    }
                }
            }
        }
    }

    fun requestInstall() {
        val installedModules = manager.installedModules

        MODULE_XYT.let { name ->
            if (installedModules.contains(name)) {
                // Already-installed modules skip the start event, and no listener callback
                // follows.
                onSuccessfulLoad(name)
                return@requestInstall
            }
            val request = SplitInstallRequest.newBuilder().addModule(name).build()

            // The returned task is not observed, so completion is reported only through listener.
            manager.startInstall(request)
            AnalyticsAgent.userBehaviorService.onKVEvent(
                    FrameworkUtil.getContext(),
                    "dynamic_feature_load_start",
                    HashMap<String, String>()
            )
        }
    }

    fun unregisterStateListener() {
        manager.unregisterListener(listener)
    }

    fun registerStateListener() {
        manager.registerListener(listener)
    }

    private fun onSuccessfulLoad(moduleName: String) {
        // GlobalScope ties this work to no lifecycle, and the directory checks in displayAssets
        // run on the main thread.
        GlobalScope.launch(context = Dispatchers.Main) {
            if (moduleName == MODULE_XYT) {
                displayAssets()
            }
        }
    }
}
