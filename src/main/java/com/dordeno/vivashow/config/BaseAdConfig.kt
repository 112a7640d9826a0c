/*
 * Holds ad settings that Gson fills from JSON fields such as MixkeyMatrix, admobKey, adChannel and
 * fbanKey, and turns them into the key and channel that callers use. Each key getter falls back in
 * order: first the configured value, then the caller's default. The matrix getter prefers the
 * configured matrix and otherwise wraps a single key. The channel checks read adChannel, and isPro
 * asks the pay module service on every read.
 */
package com.dordeno.vivashow.config

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.dordeno.vivashow.lib.ad.AdItem
import com.dordeno.vivashow.lib.ad.MixKeyMatrixEntity
import com.dordeno.vivashow.router.ModuleServiceMgr
import com.selterel.mobile.log.AppLogger
import com.selterel.garvotia.module.service.pay.IModulePayService

/**
 * 广告配置相关的bean
 */
open class BaseAdConfig {

    companion object {
        const val DEFAULT_FBAN_KEY = "YOUR_FAN_PLACEMENT_ID" //fan
    }

    //admob接入，切量配置
    @SerializedName("MixkeyMatrix")
    var mixKeyMatrix: List<MixKeyMatrixEntity>? = null

    //是否预加载，未配置时默认为true
    @SerializedName("preLoadOpen")
    var preLoadOpen: Boolean? = null
        get() = field ?: true

    //配置了MixKeyMatrix时此值无效，以MixKeyMatrix中key为准
    @SerializedName("admobKey")
    @JvmField
    var admobKey: String = ""

    //渠道策略["admob", "max", "fban"] 默认:  admob
    @SerializedName("adChannel")
    @JvmField
    var adChannel: String = "admob"

    @SerializedName("fbanKey")
    @JvmField
    var fbanKey: String = ""

    /**
     * An empty admobKey, which is the initial "", lets defaultKey win.
     */
    fun getAdmobKey(defaultKey: String): String =
        if (!TextUtils.isEmpty(admobKey)) admobKey else defaultKey

    //ad key list 用于切量
    fun getAdmobKeyList(defaultKeys: String): List<MixKeyMatrixEntity> {
        // A non-empty matrix is returned as is and admobKey is ignored. Otherwise the result is a
        // one-entry list holding one AdItem(2, key), with key being admobKey or, if that is empty,
        // defaultKeys.
        if (!mixKeyMatrix.isNullOrEmpty()) {
            return mixKeyMatrix!!
        } else {
            return if (!TextUtils.isEmpty(admobKey)) {
                listOf(MixKeyMatrixEntity(listOf(AdItem(2, admobKey))))
            } else {
                listOf(MixKeyMatrixEntity(listOf(AdItem(2, defaultKeys))))
            }
        }
    }

    /**
     * The order is fbanKey, then defaultKey, then DEFAULT_FBAN_KEY. A null or empty defaultKey
     * falls through to the constant.
     */
    fun getFbanKey(defaultKey: String?): String {
        return if (TextUtils.isEmpty(fbanKey)) {
            if (TextUtils.isEmpty(defaultKey)) DEFAULT_FBAN_KEY else defaultKey!!
        } else fbanKey
    }

    /**
     * An empty adChannel reports "admob" here, while isUseAdMob is false for "".
     */
    val adChannelForUserBehavior: String
        get() = if (TextUtils.isEmpty(adChannel)) "admob" else adChannel

    val isPro: Boolean
        get() {
            // If no pay service is registered, the result is false. Otherwise the flag is read
            // fresh and logged on each access.
            val modulePayService = ModuleServiceMgr.getService(
                IModulePayService::class.java
            ) ?: return false
            val isPro = modulePayService.isPro
            AppLogger.debug("AD_isPro", "isPro() = $isPro")
            return isPro
        }

    /**
     * The checks ignore case, so "AdMob" matches. Any other value makes all three checks false.
     */
    val isUseAdMob: Boolean
        get() = adChannel.equals("admob", ignoreCase = true)

    val isUseFban: Boolean
        get() = adChannel.equals("fban", ignoreCase = true)

    val isUseMax: Boolean
        get() = adChannel.equals("max", ignoreCase = true)
}
