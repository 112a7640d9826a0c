/*
 * Static helpers that format a millisecond duration as whole seconds and copy each clip's duration
 * from a RecordInfo into a float array.
 */
package com.selterel.garvotia.module.tool.camera2.util;

import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.selterel.moblle.camera.bean.RecordInfo;

public class CameraUtils {

    public static String formatSeconds(long duration) {
        // Integer division truncates, so 1999 gives "1s" and 999 gives "0s".
        return (duration / 1000) + "s";
    }

    public static float[] getClipDurations(RecordInfo info) {
        if (info == null || info.getClips() == null) {
            // Returns null, not an empty array, when either the info or its clip list is null.
            return null;
        }
        float[] result = new float[info.getClips().size()];
        for (int i = 0; i < info.getClips().size(); i++) {
            result[i] = ((RecordClip) info.getClips().get(i)).getDuration();
        }
        return result;
    }

}
