/*
 * Chooses which template preview URL to play: H.265 or H.264 from the template's extend JSON, or
 * the plain preview URL. It also reports whether the device decodes H.265. A remote-config switch,
 * read once per process, gates the choice, and when it is off the plain preview URL is always
 * used. selectUrlKey and selectPlayUrl apply the same rule, one returning the field name and the
 * other the URL.
 */
package com.dordeno.vivashow.utils

import android.media.MediaCodecList
import android.os.Build
import com.dynamicload.framework.util.ContextHolder
import com.privatra.vivashow.library.commonutils.AppBuildFlags
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil
import com.dordeno.mobile.component.utils.JsonUtils
import com.lorlavia.mobile.tools.service.template.VidTemplate
import com.selterel.grow.remoteconfig.RemoteConfigManager
import com.selterel.mobile.log.AppLogger

object VideoUrlHelper {
    /**
     * When either build flag is set the debug key is read instead; only the value "open", in any
     * case, turns the switch on, and the result is cached for the process.
     */
    private val openLazy = lazy {
        "open".equals(
            RemoteConfigManager.getInstance().getString(
                if (!AppBuildFlags.reportedFlag && !AppBuildFlags.pendingFlag) "RELEASE_H265_SWITCH" else "debug_h265_switch"
            ), ignoreCase = true
        )
    }

    private val inWhiteListBelowQLazy = lazy {
        // Evaluated on first use, after the object is built, so codeNames below is already set.
        hevcDecoderAvailable()
    }

    fun open(): Boolean {
        return openLazy.value
    }

    fun inWhiteListBelowQ(): Boolean {
        return inWhiteListBelowQLazy.value
    }

    private fun parseExtendValue(extend: String?, key: String): String {
        // The extend JSON holds a nested object under previewUrl42 whose h264 and h265 entries are
        // the URLs.
        return JsonUtils.parseString(JsonUtils.parseString(extend, "previewUrl42"), key)
    }

    fun shouldUseH265(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && H265DecoderChecker.isSupported()

    private fun hevcDecoderAvailable(): Boolean {
        val list = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
        list.forEach {
            // A decoder counts only when its exact name is in codeNames, so unlisted HEVC decoders
            // are ignored.
            if (!it.isEncoder && it.name.contains("hevc") && codeNames.contains(it.name)) {
                return true
            }
        }
        return false
    }

    /**
     * 返回应该从服务端取的字段名
     */
    @JvmStatic
    fun selectUrlKey(data: VidTemplate): String? {
        // With the switch off the previewurl field name is returned, matching selectPlayUrl.
        if (!open()) {
            return "previewurl"
        }
        val h264Url = parseExtendValue(data.templateExtend, "h264")
        val h265Url = parseExtendValue(data.templateExtend, "h265")
        // H.265 needs a non-empty h265 URL plus either Android Q or later with a supported
        // checker, or a pre-Q device with an allowlisted decoder; for example, on Android 9 with
        // OMX.qcom.video.decoder.hevc present and both URLs set, h265 is chosen.
        return if (h265Url.isNotEmpty() && (shouldUseH265() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && inWhiteListBelowQ()))) {
            "h265"
        } else if (h264Url.isNotEmpty()) {
            "h264"
        } else {
            "previewurl"
        }
    }

    @JvmStatic
    fun selectPlayUrl(data: VidTemplate): String? {
        if (!open()) {
            return data.previewurl
        }
        val h264Url = parseExtendValue(data.templateExtend, "h264")
        val h265Url = parseExtendValue(data.templateExtend, "h265")
        val selectedUrl = if (h265Url.isNotEmpty() && (shouldUseH265() || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && inWhiteListBelowQ()))) {
            AppLogger.debug("video_url h265Url:", h265Url)
            h265Url
        } else if (h264Url.isNotEmpty()) {
            AppLogger.debug("video_url h264Url:", h264Url)
            h264Url
        } else {
            AppLogger.debug("video_url previewurl:", data.previewurl)
            data.previewurl
        }
        return selectedUrl
    }

    private val codeNames = setOf(
        "OMX.allwinner.video.decoder.hevc", // 全志
        "c2.qti.hevc.decoder.low_latency",
        "OMX.Exynos.hevc.dec", // 三星
        "OMX.hisi.video.decoder.hevc", // 华为海思
        "OMX.qcom.video.decoder.hevc", // 高通
        "OMX.qcom.video.decoder.hevc.low_latency",
        "OMX.rk.video_decoder.hevc", // 瑞芯微
        "OMX.sprd.hevc.decoder",
        "c2.dolby.decoder.hevc", // 杜比
        "c2.mtk.hevc.decoder", // 联发科
        "c2.qti.hevc.decoder",
        "c2.exynos.hevc.decoder",
    )

    fun reportH265Support() {
        val curTime = System.currentTimeMillis()
        val reportTime = SharedPrefsUtil.getLong("H265_REPORT_TIME", 0L)
        // Skips only when the stored time is later than now; otherwise it reports and stores the
        // current time.
        if (curTime < reportTime) {
            return
        }
        val supportH265 = shouldUseH265()
        val reportParams = HashMap<String, String>()
        reportParams["support"] = if (supportH265) "true" else "false"
        // 上报支持H265的埋点 Dev_Support_H265_Decoder
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Dev_Support_H265_Decoder", reportParams)
        SharedPrefsUtil.putLong("H265_REPORT_TIME", curTime)
    }
}
