/*
 * Fetches the latest-version info from the server, broadcasts it on the global event bus, and
 * decides whether and how to show an update prompt. checkUpdate stores the response in updateInfo
 * and posts OnReceiveUpdateInfoEvent. checkAndShowUpdate and shouldShowUpdate take such a response
 * together with an Activity or Context. Forced updates open a non-cancelable dialog whose
 * dismissal ends the process; otherwise shouldShowUpdate applies in-memory and stored gates.
 * hasShowThisTime lives only in memory, while the ignored-version and last-shown-date flags
 * persist through PrefUtils.
 */
package com.selterel.update

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.privatra.vivashow.library.commonutils.PrefUtils
import com.dordeno.vivashow.eventbus.EventBusHelper
import com.dordeno.vivashow.eventbus.OnReceiveUpdateInfoEvent
import com.lorlavia.mobile.common.service.RetrofitCallback
import com.selterel.mobile.log.AppLogger
import com.selterel.update.api.UpdateApi
import com.selterel.garvotia.module.service.update.UpdateVersionResponse
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

object VersionUpdateManager {

    const val SPKEY_LAST_UPDATE_VERSION_DATE = "SPKEY_LAST_UPDATE_VERSION_DATE"
    /**
     * Used as a prefix: the stored key is this plus a version name, so version "2.1" gives
     * SPKEY_IGNORE_UPDATE_VERSION_2.1.
     */
    const val SPKEY_IGNORE_UPDATE_VERSION = "SPKEY_IGNORE_UPDATE_VERSION_"

    private var hasShowThisTime = false
    private var updateInfo: UpdateVersionResponse? = null

    private fun showUpdateDialog(
            activity: Activity,
            info: UpdateVersionResponse,
            packageName: String,
            isForceUpdate: Boolean
    ) {
        AlertDialog.Builder(activity, R.style.CustomAlertDialog)
                .setOnDismissListener {
                    exitApp(activity, it)
                }
                .setCancelable(false)
                .setTitle(info.title)
                .setMessage(info.description)
                .setPositiveButton(R.string.str_update) { dialog, which ->
                    openMarket(packageName, activity, dialog, which)
                }
                .show()
    }

    private fun exitApp(activity: Activity, dialog: DialogInterface?) {
        activity.finish()
        // Finishing the activity alone would leave the process alive, so the process is killed and
        // a JVM exit is requested as well.
        android.os.Process.killProcess(android.os.Process.myPid())
        System.exit(0)
    }

    private fun openMarket(
            packageName: String,
            activity: Activity,
            dialog: DialogInterface?,
            which: Int
    ) {
        // Opens the store page through the market scheme; startActivity throws if no app handles
        // that intent.
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
        activity.startActivity(marketIntent)
    }

    fun checkUpdate(context: Context) {
        val packageName = context.packageName
        var version = "unkonw"
        try {
            val pi = context.packageManager.getPackageInfo(packageName, 0)
            version = pi.versionName ?: version
        } catch (e: Exception) {
        }
        val params = Collections.singletonMap("version", version)
        // A null response leaves updateInfo unchanged and posts nothing.
        UpdateApi.requestLatestVersion(params, object : RetrofitCallback<UpdateVersionResponse>() {
            override fun onSuccess(data: UpdateVersionResponse?) {
                if (data != null) {
                    updateInfo = data
                    EventBusHelper.getGlobalBus().post(
                            OnReceiveUpdateInfoEvent.newInstance(updateInfo)
                    )
                }
            }
        })
    }

    /**
     * 获取key作为 SPKEY_IGNORE_UPDATE_VERSION_{last version}，从而区分
     */
    fun getIgnoreUpdateKeyPrefix(): String {
        return SPKEY_IGNORE_UPDATE_VERSION
    }

    fun getLastUpdateDateKey(): String {
        return SPKEY_LAST_UPDATE_VERSION_DATE
    }

    fun getCurrentDate(): String {
        // Day granularity in the default time zone is what makes isShownToday expire at local
        // midnight.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis())
    }

    private fun isVersionIgnored(context: Context?, currentVersionName: String?): Boolean {
        return PrefUtils.getBoolean(context, SPKEY_IGNORE_UPDATE_VERSION + currentVersionName, false)
    }

    fun isShownThisTime(): Boolean {
        return hasShowThisTime
    }

    /**
     * 过了一天后，需要恢复
     */
    private fun isShownToday(context: Context?): Boolean {
        // An empty stored value never equals a formatted date, so a device with no recorded date
        // passes this gate.
        return getCurrentDate() == PrefUtils.getString(context, getLastUpdateDateKey(), "")
    }

    /**
     * 需要弹窗，如果
     * 1，服务器推过来的 needUpdate 为true
     * 2，本次 app lifecycle 没有弹过
     * 3，当天没有弹过
     * 4，本次的版本没有被ignore过
     */
    fun shouldShowUpdate(context: Context, info: UpdateVersionResponse): Boolean {
        if (!info.needUpdate()) {
            AppLogger.debug("VersionUpdateManager", "有升级但是不弹窗，因为不 needUpdate")
            return false
        }
        if (isShownThisTime()) {
            AppLogger.debug("VersionUpdateManager", "有升级但是不弹窗，因为hasShowThisTime=" + hasShowThisTime)
            return false
        }
        if (isShownToday(context)) {
            AppLogger.debug("VersionUpdateManager", "有升级但是不弹窗，因为今天已经弹过了")
            return false
        }
        //提供版本ignore
        val version = info.version
        if (isVersionIgnored(context, version)) {
            AppLogger.debug("VersionUpdateManager", "有升级但是不弹窗，因为用户忽略了这个版本")
            return false
        }
        AppLogger.debug("VersionUpdateManager", "有升级并且要弹窗")
        return true
    }

    /**
     * @param activity    入口activity
     * @param info        更新信息
     * @param packageName 包名
     * @return 是否需要弹出普通更新提示；强制更新时直接弹窗并返回false
     */
    fun checkAndShowUpdate(
            activity: Activity,
            info: UpdateVersionResponse,
            packageName: String
    ): Boolean {
        // Forced updates skip every gate in shouldShowUpdate, so they appear even for an ignored
        // version or after a prompt today.
        return if (info.isForceUpdate) {
            showForceUpdate(activity, info, packageName)
            false
        } else {
            shouldShowUpdate(activity, info)
        }
    }

    /**
     * 标记自己已经弹过
     */
    fun markShownThisTime() {
        // Only sets the in-memory flag; isShownToday reads a separate stored date, which this
        // method does not write.
        hasShowThisTime = true
    }

    /**
     * 如果需要重新弹窗
     */
    fun resetShownThisTime() {
        hasShowThisTime = false
    }

    /**
     * 忽略
     */
    fun ignoreVersion(context: Context, version: String) {
        // Persists the ignore flag per version, so an entry for an older version name does not
        // cover a newer one.
        PrefUtils.putBoolean(
                context, SPKEY_IGNORE_UPDATE_VERSION + version,
                true
        )
    }

    private fun showForceUpdate(
            activity: Activity, updateInfo: UpdateVersionResponse,
            packageName: String
    ) {
        // 在主线程弹出强制更新的dialog
        Flowable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showUpdateDialog(activity, updateInfo, packageName, it)
                }
    }
}
