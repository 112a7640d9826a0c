/*
 * Decides once per process whether push should be disabled on this device, using a remote-config
 * switch and device list plus built-in brand and device-name rules. isForbiddenPush runs
 * checkStopPushDevice on its first call and returns the cached result for the rest of the process,
 * so later config changes are not picked up. Calling checkStopPushDevice directly always
 * re-evaluates.
 */
package com.dordeno.vivashow.utils

import android.os.Build
import android.text.TextUtils
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.dordeno.vivashow.entity.StopPushDeviceEntity
import com.dordeno.vivashow.kotlinext.logWarn
import com.selterel.grow.remoteconfig.RemoteConfigManager
import kotlin.jvm.JvmStatic

/**
 * 应用的各标识
 */
object AppFlagUtil {

    /**
     * 当前设备是否禁止推送，结果只计算一次并缓存
     */
    @JvmStatic
    fun isForbiddenPush(): Boolean {
        // Because the cache is a nullable Boolean, a stored false is returned as well; only the
        // unset null state triggers evaluation.
        return cachedForbiddenPush ?: checkStopPushDevice().also {
            cachedForbiddenPush = it
        }
    }

    private var cachedForbiddenPush: Boolean? = null

    @Suppress("SpellCheckingInspection")
    private val DEVICE_OTHER_NAME_ARRAY = listOf(
        "dandelion", "LS1542QWN", "tiare", "j2lte", "onc",
        "j7elte", "OP4BFB", "RMX2185", "RMX3063",
        "OP486C", "RMX1941", "RMX3063", "RMX1811"
    )

    fun checkStopPushDevice(): Boolean {
        val device = Build.DEVICE
        if (device != null) {
            device.logWarn("piaopiaodevice:")
        }
        // Builds with either AppBuildFlags flag set read the debug key. If no object comes back,
        // push stays allowed.
        val entity = RemoteConfigManager.getInstance().getObject(
            if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) {
                //debug版使用debug_stop_push_list
                "debug_stop_push_list"
            } else {
                "RELEASE_STOP_PUSH_LIST"
            }, StopPushDeviceEntity::class.java
        ) ?: return false
        if (!"OPEN".equals(entity.isOpen, true)) {
            //如果不是OPEN，或者空的（包括本地缺省）就没特殊情况
            return false
        }
        if (TextUtils.isEmpty(device)) {
            return false
        }
        // A config-supplied list fully replaces the built-in names; the built-in list is used only
        // when the config's list is null.
        val deviceList = entity.deviceList ?: DEVICE_OTHER_NAME_ARRAY
        //设备名不在列表中时，按品牌和型号关键字判断
        return deviceList.firstOrNull {
            it.lowercase() == device.lowercase()
        } != null || Build.BRAND.let { brand ->
            when {
                "samsung".equals(brand, true) -> {
                    //三星，j2/j1
                    device.contains("j2")
                            || device.contains("j1")
                            || device.contains("grandprime")
                            || device.contains("fortuna3g")
                            || device.contains("on7xelte")
                            || device.contains("j7") || device.contains("j6") || device.contains("j4") || device.contains(
                        "j5"
                    )
                }
                ("xiaomi".equals(brand, true) || "redmi".equals(brand, true)) -> {
                    device.contains("onc") || device.contains("tiare")
                }
                "vivo".equals(brand, true) -> {
                    device.contains("1904")
                            || device.contains("1803")
                            || device.contains("1816")
                            || device.contains("1723")
                            || device.contains("1801")
                }

                else -> false
            }
        }
    }
}
