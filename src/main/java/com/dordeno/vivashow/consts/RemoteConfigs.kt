/*
 * Reads remote config values by turning a bare name into a build-specific key and querying
 * RemoteConfigManager. Every accessor goes through the key extension, so callers pass the plain
 * constant, such as SHORT_LINK_SWITCH.
 */
package com.dordeno.vivashow.consts

import com.google.gson.reflect.TypeToken
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.selterel.grow.remoteconfig.RemoteConfigManager

object RemoteConfigs {
    //是否开启短链
    const val SHORT_LINK_SWITCH = "SHORT_LINK_SWITCH"
    const val SHORT_LINK_REQUEST_TIMEOUT = "SHORT_LINK_REQUEST_TIMEOUT" //请求超时时间

    //Config
    const val RELEASE_PREFIX = "RELEASE_" //渠道发布，必须加全局前缀
    const val DEBUG_PREFIX = "debug_" //debug 必须加debug_前缀，以区分release
    const val VVC_AI_FX_UPDATE_CODE = "VVC_AI_FX_UPDATE_CODE" //AI资源更新code

    /**
     * If either build flag is set, "SHORT_LINK_SWITCH" becomes "debug_short_link_switch".
     * Otherwise it becomes "RELEASE_SHORT_LINK_SWITCH".
     */
    @JvmStatic
    val String.key: String
        get() = if (AppBuildFlags.reportedFlag || AppBuildFlags.pendingFlag) "$DEBUG_PREFIX${lowercase()}" else "$RELEASE_PREFIX${uppercase()}"

    @JvmStatic
    val String.boolConfig: Boolean
        get() = RemoteConfigManager.getInstance().getBoolean(key)

    /**
     * A remote value of 0 cannot be told apart from an unset one, so 0 returns defaultVal.
     */
    @JvmStatic
    fun String.getIntConfigOrDefault(defaultVal: Int): Int {
        val res = RemoteConfigManager.getInstance().getInt(key)
        return if (res == 0) defaultVal else res
    }

    @JvmStatic
    val String.intConfig: Int
        get() = RemoteConfigManager.getInstance().getInt(key)

    /**
     * In the same way, an empty remote string returns defaultVal.
     */
    @JvmStatic
    fun String.getStringConfigOrDefault(defaultVal: String): String {
        val res = RemoteConfigManager.getInstance().getString(key);
        return if ("" == res) defaultVal else res;
    }

    @JvmStatic
    val String.stringConfig: String
        get() = RemoteConfigManager.getInstance().getString(key)

    @JvmStatic
    fun <T> String.getObject(cls: Class<T>): T? {
        return RemoteConfigManager.getInstance().getObject(key, cls)
    }

    /**
     * A TypeToken can describe a generic type, which a plain Class cannot express.
     */
    @JvmStatic
    fun <T> String.getObjectByType(cls: TypeToken<*>): T? {
        return RemoteConfigManager.getInstance().getObjectType(key, cls)
    }
}
