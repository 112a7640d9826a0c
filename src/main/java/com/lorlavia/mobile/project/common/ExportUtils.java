/*
 * Export helpers that cache the hardware codec probe in preferences and compute export preview
 * sizes. cacheHwParams runs the native probe only when forced or when isHwCacheValid fails, and
 * stores comma lists that HwCodecQuery later splits by index. getProjectPreviewSize picks a square
 * target from the request flags, scales the resolution to cover it with fitSizeKeepAspect, and
 * rounds the result to multiples of 4 and then 16.
 */
package com.lorlavia.mobile.project.common;

import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.CommonConfig;
import com.privatra.jallarix.common.MSize;
import com.lorlavia.mobile.project.VersionUtil;
import com.lorlavia.mobile.project.project.ExportRequest;
import com.selterel.mobile.log.AppLogger;

import java.nio.charset.Charset;
import java.util.Arrays;

import jallarix.engine.QEngine;
import jallarix.engine.base.QUtils;

public class ExportUtils {

    public static final String CACHE_VERSION_KEY = "HW_PARAMS_CACHE_VERSION";
    public static final String HW_CODEC_CAP_PATH = "ini/hw_codec_cap.xml";


    // 缓存硬件编解码能力参数，始终返回true
    public static boolean cacheHwParams(boolean isUpadte) {

        // Writes nothing unless the probe returns 0. The array lengths fix how many entries get
        // stored, so HwCodecQuery falls back to its defaults for indices beyond them.
        AppPreferences prefUtilsValue = AppPreferences.getInstance();

        // 校验硬编码缓存是否正常
        if (isUpadte == true || !isHwCacheValid()) {

            // 获取算法中提供接口填充数据
            int[] cacheDecResult = new int[25];
            boolean[] cacheEncs = new boolean[5];
            byte[] cacheGPU = new byte[256];
            int[] gpuLength = new int[1];
            int[] cacheImportFormat = new int[8];
            boolean[] cacheMaxSizes = new boolean[1];
            String path = AppConstants.DEBUG_AD + HW_CODEC_CAP_PATH;
            int res = -1;
            res = QUtils.getHWCodecCap(path,
                    cacheDecResult,
                    cacheEncs,
                    cacheImportFormat,
                    cacheGPU,
                    gpuLength,
                    cacheMaxSizes);
            if (res == 0) {

                String cacheResult = Arrays.toString(cacheDecResult);
                String strCacheEncs = Arrays.toString(cacheEncs);
                String strImportFormat = Arrays.toString(cacheImportFormat);
                String strMaxSizes = Arrays.toString(cacheMaxSizes);

                AppLogger.info("cacheHWParams cacheDecResult=" + cacheResult + ";cacheEncs=" + strCacheEncs);

                // Arrays.toString gives "[1, 2]"; swapping the brackets for spaces leaves " 1, 2
                // ", which HwCodecQuery splits on commas and trims.
                cacheResult = cacheResult.replace('[', ' ').replace(']', ' ');
                strCacheEncs = strCacheEncs.replace('[', ' ').replace(']', ' ');
                strImportFormat = strImportFormat.replace('[', ' ').replace(']', ' ');
                strMaxSizes = strMaxSizes.replace('[', ' ').replace(']', ' ');

                // Only the first gpuLength[0] bytes filled by the probe are decoded, as UTF-8.
                String strGPU = new String(cacheGPU, 0, gpuLength[0], Charset.forName("UTF-8"));

                // 解码Count缓存
                prefUtilsValue.putString(HwCodecQuery.KEY_HWDEC_COUNTS, cacheResult);
                // 编码能力缓存
                prefUtilsValue.putString(HwCodecQuery.KEY_HWENC_CAP, strCacheEncs);
                // GPU缓存
                prefUtilsValue.putString(HwCodecQuery.KEY_GPU_TYPE, strGPU);
                // 导入支持的格式缓存
                prefUtilsValue.putString(HwCodecQuery.KEY_IMPORT_FORMATS, strImportFormat);
                // 更新版本
                prefUtilsValue.putString(CACHE_VERSION_KEY, VersionUtil.getVersionName(ContextHolder.getContext()));
            }
        }
        return true;
    }

    /**
     * 将尺寸对齐到16的倍数（四舍五入）
     */
    public static void alignSizeTo16(MSize sizeTo16) {
        if (null != sizeTo16) {
            sizeTo16.width = roundToMultiple(sizeTo16.width, 16);
            sizeTo16.height = roundToMultiple(sizeTo16.height, 16);
        }
    }

    /**
     * Rounds half up to the nearest multiple for non-negative input: 370 with 16 gives (370 + 8) /
     * 16 = 23, then 368. Integer division truncates toward zero, and a non-positive multiple
     * returns i unchanged.
     */
    public static int roundToMultiple(int i, int multiple) {
        return multiple > 0 ? (i + multiple / 2) / multiple * multiple : i;
    }

    /**
     * 当正方向尺寸异常时 进行校正
     */
    public static MSize getProjectPreviewSize(ExportRequest exportRequest) {
        // Reads exportRequest.resolution and changes it in place when it is 368 x 640 or 640 x
        // 368. Returns null when the resolution is null or any dimension is non-positive; 360 x
        // 640 with flags 1 ends as 720 x 1280.
        MSize originSize = exportRequest.resolution;
        if (null == originSize) {
            return null;
        }
        int width = originSize.width;
        int height = originSize.height;
        if (width == 368 && height == 640) {
            width = 360;
            originSize.width = width;
        } else if (height == 368 && width == 640){
            height = 360;
            originSize.height = height;
        }
        MSize targetSize = getDefaultSquareSize(exportRequest.flags);
        MSize fitSize = fitSizeToTarget(originSize ,targetSize);
        alignSizeTo16(fitSize);
        return fitSize;
    }

    /**
     * 获取编码尺寸上限
     */
    public static int getEncodeLimit() {
        // 512 by default, 1024 only when the pref_encode preference is on and
        // CommonConfig.HAS_JELLY_BEAN_MR2 is true.
        int max_encode_w = 512;
        if (AppPreferences.getInstance().getBoolean("pref_encode", false) && CommonConfig.HAS_JELLY_BEAN_MR2) {
            max_encode_w = 1024;
        }
        return max_encode_w;
    }

    /**
     * 按比例适配目标尺寸
     *
     * @param targetSize 目标尺寸
     */
    public static MSize fitSizeKeepAspect(MSize originSize, MSize targetSize) {
        MSize fitSize = null;
        if (null != originSize && null != targetSize) {
            int limitWidth = originSize.width, limitHeight = originSize.height;
            int willFitWidth = targetSize.width, willFitHeight = targetSize.height;
            // Any non-positive dimension leaves fitSize null.
            if (limitWidth > 0 && limitHeight > 0 && willFitWidth > 0 && willFitHeight > 0) {
                float xRatio = (float) limitWidth / willFitWidth, yRatio = (float) limitHeight / willFitHeight;
                // Divides by the smaller of the two ratios so the result covers the target: 360 x
                // 640 against 720 x 720 gives ratios 0.5 and 0.89, so width becomes 720 and height
                // 640 / 0.5 = 1280.
                if (xRatio > yRatio) {
                    fitSize = new MSize((int) (limitWidth / yRatio),
                            willFitHeight);
                } else {
                    fitSize = new MSize(willFitWidth,
                            (int) (limitHeight / xRatio));
                }

                fitSize.width = roundToMultiple(fitSize.width, 4);
                fitSize.height = roundToMultiple(fitSize.height, 4);
            }
        }
        return fitSize;
    }

    public static MSize fitSizeToTarget(MSize originSizeTemp, MSize defaultSquareSize) {
        return fitSizeKeepAspect(originSizeTemp,defaultSquareSize);
    }

    /**
     * 获取方形的基础尺寸 （标清、高清）
     */
    public static MSize getDefaultSquareSize(int flags) {
        // A flags value of 1 selects the 720 square; every other value, including 0, gives 480.
        return flags == 1 ? new MSize(720, 720) : new MSize(480, 480);
    }

    /**
     * Valid only when the stored version name equals the current one and the decode-count list is
     * non-empty, so an app update forces a new probe.
     */
    public static boolean isHwCacheValid() {
        AppPreferences prefUtilsValue;
        prefUtilsValue = AppPreferences.getInstance();
        String cacheVersion = prefUtilsValue.getString(CACHE_VERSION_KEY, "");
        if (!VersionUtil.getVersionName(ContextHolder.getContext()).equals(cacheVersion)) { //版本不一致
            return false;
        }
        // 检查缓存数据是否正常
        String cacheDecs = prefUtilsValue.getString(HwCodecQuery.KEY_HWDEC_COUNTS, "");

        return !TextUtils.isEmpty(cacheDecs);
    }


    /**
     * Returns false for a null holder; otherwise getEngine may create the engine as a side effect
     * before the native HD check.
     */
    public static boolean isHdSupported(EngineContext engineHolder) {
        if (engineHolder == null) return false;
        QEngine fxEngine = engineHolder.getEngine();
        return QUtils.IsSupportHD(fxEngine) != 0;
    }

}
