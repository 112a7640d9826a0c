/*
 * Answers the engine's hardware codec questions from comma-separated preference strings written by
 * ExportUtils.cacheHwParams, indexing each list by the ID the engine passes. Missing, empty,
 * out-of-range or unparsable entries fall back to defaults: 2 decoders, no encode support and
 * format 0.
 */
package com.lorlavia.mobile.project.common;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.PrefUtils;
import com.privatra.jallarix.common.AppPreferences;
import com.selterel.mobile.log.AppLogger;

import jallarix.engine.base.IQHWCodecQuery;

public class HwCodecQuery implements IQHWCodecQuery {

    public static final String TAG = "MyQHWCodecQuery";

    /**
     * Each key holds one comma list; ExportUtils.isHwCacheValid decides when the lists are
     * rewritten.
     */
    public static final String KEY_HWDEC_COUNTS = "pref_key_hwdec_counts";
    public static final String KEY_HWENC_CAP = "pref_key_hwenc_cap";
    public static final String KEY_IMPORT_FORMATS = "pref_key_import_formats";
    public static final String KEY_GPU_TYPE = "pref_key_gpu_type";
    public static final String SEPARATOR = ",";

    /**
     * Example: stored " 2, 1, 0 " with codecID 1 splits into " 2", " 1" and " 0 ", and trims to 1.
     */
    @Override
    public int getMAXHWDecCount(int codecID) {
        String cacheResult = AppPreferences.getInstance().getString(KEY_HWDEC_COUNTS, "");
        if (!TextUtils.isEmpty(cacheResult)) {
            String[] separateList = cacheResult.split(SEPARATOR);
            if (codecID >= 0 && codecID < separateList.length) {
                int decCount = 2;
                try {
                    decCount = Integer.valueOf(separateList[codecID].trim());
                    AppLogger.info(TAG, "cacheResult=" + cacheResult + ";decCount=" + decCount + ";index=" + codecID);
                    return decCount;
                } catch (Exception e) {
                    return 2;
                }
            }
        }
        return 2;
    }

    /**
     * Boolean.valueOf returns true only for "true", ignoring case, so any other entry reads as
     * false. A successful read is also written to PrefKeys.KEY_HW_SUPPORTED, so that preference
     * holds the answer for the last index queried.
     */
    @Override
    public boolean queryHWEncCap(int iIndex) {
        String sPropertyList = AppPreferences.getInstance().getString(KEY_HWENC_CAP, "");
        boolean bHWSupported = false;
        if (!TextUtils.isEmpty(sPropertyList)) {
            String[] propertyList = sPropertyList.split(SEPARATOR);
            if (iIndex >= 0 && iIndex < propertyList.length) {
                try {
                    bHWSupported = Boolean.valueOf(propertyList[iIndex].trim());
                    AppLogger.info(TAG, "cacheResult=" + sPropertyList + ";bEncFlag="
                            + bHWSupported + ";index=" + iIndex);
                    // 保存结果
                    PrefUtils.putBoolean(ContextHolder.getContext(), PrefKeys.KEY_HW_SUPPORTED, bHWSupported);
                    return bHWSupported;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return bHWSupported;
    }

    /**
     * Unlike the other two methods, a parse failure is printed and the initial 0 is returned.
     */
    @Override
    public int queryVideoImportFormat(int iIndex) {
        int format = 0;
        String sPropertyList = AppPreferences.getInstance().getString(KEY_IMPORT_FORMATS, "");
        if (!TextUtils.isEmpty(sPropertyList)) {
            String[] propertyList = sPropertyList.split(SEPARATOR);
            if (iIndex >= 0 && iIndex < propertyList.length) {
                try {
                    format = Integer.valueOf(propertyList[iIndex].trim());
                    AppLogger.info(TAG, "cacheResult=" + sPropertyList + ";iformat=" + format + ";index=" + iIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return format;
    }

    @Override
    public boolean getBetaTestedFlag() {
        return false;
    }

}
