/*
 * Checks the platform codec list for a hardware-accelerated decoder and classifies a codec name as
 * software by its prefix.
 */
package com.dordeno.vivashow.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class CodecUtil {

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean hasHardwareCodec() {
        // Stops at the first decoder that reports hardware acceleration; if no decoder does, the
        // loop ends and the method returns false.
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] infos = list.getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (!info.isEncoder() && info.isHardwareAccelerated()) {//be not encoder
                return true;
            }
        }
        return false;
    }

    public static boolean isSoftwareCodec(String codecName) {
        // Names beginning with this prefix are reported as software codecs.
        if (codecName.startsWith("OMX.google.")) {
            return true;
        }
        return !codecName.startsWith("");
    }
}
