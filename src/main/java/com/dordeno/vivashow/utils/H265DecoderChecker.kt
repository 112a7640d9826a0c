/*
 * Scans the regular codec list once, on the first isSupported call, for a hardware decoder of
 * video/hevc.
 */
package com.dordeno.vivashow.utils

import android.media.MediaCodecList
import android.os.Build

/**
 * Whether the device has a hardware H.265 (HEVC) decoder (Android 10+, where MediaCodecInfo tells
 * hardware from software); looked up once.
 */
object H265DecoderChecker {
    private val supported by lazy {
        // The SDK check comes first, so isHardwareAccelerated, which needs API 29, is never called
        // on older versions.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
                !info.isEncoder && info.isHardwareAccelerated &&
                    info.supportedTypes.any { it.equals("video/hevc", true) }
            }
    }

    @JvmStatic
    fun isSupported(): Boolean = supported
}
