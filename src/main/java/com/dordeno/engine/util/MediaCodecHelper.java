/*
 * Finds hardware HEVC video decoders in the Android codec list. getHardwareHevcDecoders scans
 * every regular codec. Below API 29 it accepts only decoders whose exact name is in the static
 * whitelist. From API 29 it asks the platform whether a codec is hardware accelerated, and it
 * treats a non-null result from getHevcMaxResolution as proof that the codec handles HEVC.
 * hasHardwareHevcDecoder turns that list into a yes-or-no answer.
 */
package com.dordeno.engine.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaCodecHelper {
    /**
     * These are the exact codec names accepted on devices below API 29. The list is filled once by
     * the static block, but it is public, so entries added at runtime also count.
     */
    public static List<String> hevcDecoderWhitelist = new ArrayList<>();

    private static final String MIDRION_ARM_HEVC_DECODER = "OMX.allwinner.video.decoder.hevc";
    private static final String QCOM_L_ARM_HEVC_DECODER = "c2.qti.hevc.decoder.low_latency";
    private static final String S905_ARM_HEVC_DECODER = "OMX.Exynos.hevc.dec";
    private static final String KIRIN_970_ARM_HEVC_DECODER = "OMX.hisi.video.decoder.hevc";
    private static final String QCOM_CODEC_HEVC_DECODER = "OMX.qcom.video.decoder.hevc";
    private static final String QCOM_HEVC_LOW_LANTACY_DECODER = "OMX.qcom.video.decoder.hevc.low_latency";
    private static final String ROCKCHIP_HEVC_DECODER = "OMX.rk.video_decoder.hevc";
    private static final String SPRD_ARM_HEVC_DECODER = "OMX.sprd.hevc.decoder";
    private static final String DOLBY_ARM_HEVC_DECODER = "c2.dolby.decoder.hevc";
    private static final String MEDIATEK_ARM_HEVC_DECODER = "c2.mtk.hevc.decoder";
    private static final String QCOM_HEVC_SOFTDECODER = "c2.qti.hevc.decoder";
    private static final String EXYNOS_ARM_HEVC_DECODER = "c2.exynos.hevc.decoder";

    static {
        hevcDecoderWhitelist.add(MIDRION_ARM_HEVC_DECODER); /* 全志 */
        hevcDecoderWhitelist.add(QCOM_L_ARM_HEVC_DECODER); /*Qualcomm*/
        hevcDecoderWhitelist.add(S905_ARM_HEVC_DECODER);
        hevcDecoderWhitelist.add(KIRIN_970_ARM_HEVC_DECODER);
        hevcDecoderWhitelist.add(QCOM_CODEC_HEVC_DECODER); /* QCOM HEVC DECODER */
        hevcDecoderWhitelist.add(QCOM_HEVC_LOW_LANTACY_DECODER); /* QCOM LOW LANTACY DECODER */
        hevcDecoderWhitelist.add(ROCKCHIP_HEVC_DECODER);
        hevcDecoderWhitelist.add(SPRD_ARM_HEVC_DECODER);
        hevcDecoderWhitelist.add(DOLBY_ARM_HEVC_DECODER);
        hevcDecoderWhitelist.add(MEDIATEK_ARM_HEVC_DECODER);
        hevcDecoderWhitelist.add(QCOM_HEVC_SOFTDECODER);
        hevcDecoderWhitelist.add(EXYNOS_ARM_HEVC_DECODER);
    }

    /**
     * Returns the largest supported HEVC width and height as "width,height", so upper bounds of
     * 4096 and 2176 give "4096,2176". It returns null when the codec is null, lists no HEVC type,
     * or has no video capabilities. The MIME type is matched without regard to case.
     */
    public static String getHevcMaxResolution(MediaCodecInfo codecInfo) {
        if (codecInfo != null) {
            String[] supportedTypes = codecInfo.getSupportedTypes();
            if (supportedTypes != null && supportedTypes.length > 0) {
                for (String supportType : supportedTypes) {
                    if (supportType.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        MediaCodecInfo.CodecCapabilities hevcCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                        if (hevcCapabilities != null) {
                            MediaCodecInfo.VideoCapabilities videoCapabilities = hevcCapabilities.getVideoCapabilities();
                            if (videoCapabilities != null && videoCapabilities.getSupportedWidths() != null) {
                                return videoCapabilities.getSupportedWidths().getUpper() + "," + videoCapabilities.getSupportedHeights().getUpper();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 检测是否有硬件HEVC解码器的方案
     */
    public static List<MediaCodecInfo> getHardwareHevcDecoders() {
        // REGULAR_CODECS limits the scan to the codecs the platform marks as suited to regular
        // buffer-to-buffer use.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);

        MediaCodecInfo[] allCodecsInfo = mediaCodecList.getCodecInfos();
        // The result stays null when the platform reports no codecs, so callers must handle null
        // as well as an empty list.
        List<MediaCodecInfo> mediaCodecDecoders = null;

        if (allCodecsInfo != null && allCodecsInfo.length > 0) {
            mediaCodecDecoders = new ArrayList<>();
            MediaCodecInfo codecInfo;
            for (int i = 0, count = allCodecsInfo.length; i < count; ++i) {
                codecInfo = allCodecsInfo[i];

                // isHardwareAccelerated exists only from API 29, so older devices fall back to the
                // name whitelist.
                if (Build.VERSION.SDK_INT < 29) {
                    // Skips encoders and any codec whose name is not in the whitelist. The name
                    // must also be empty or contain "hevc", and every whitelist entry does contain
                    // it.
                    if (codecInfo.isEncoder()
                            || !(TextUtils.isEmpty(codecInfo.getName())
                            || codecInfo.getName().toLowerCase().contains("hevc"))
                            || !hevcDecoderWhitelist.contains(codecInfo.getName())) {
                        continue;
                    }
                    mediaCodecDecoders.add(codecInfo);
                } else {
                    // Keeps hardware-accelerated decoders whose HEVC video capabilities give a
                    // resolution.
                    if (codecInfo.isEncoder() || !codecInfo.isHardwareAccelerated()
                            || getHevcMaxResolution(codecInfo) == null) {
                        continue;
                    }
                    mediaCodecDecoders.add(codecInfo);
                }
            }
        }
        return mediaCodecDecoders;
    }

    /**
     * Returns true only when the scan found at least one decoder, and a null list counts as none.
     */
    public static boolean hasHardwareHevcDecoder() {
        List<MediaCodecInfo> decoderList = getHardwareHevcDecoders();
        if (decoderList != null && decoderList.size() > 0) {
            return true;
        }
        return false;
    }
}
