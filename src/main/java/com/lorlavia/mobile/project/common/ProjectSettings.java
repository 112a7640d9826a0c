/*
 * Static helpers for the project and the camera: storage folder paths, the encode width limit,
 * preview size selection for SD and HD modes, and mapping between camera metering coordinates in
 * -1000 to 1000 and view pixels. getPreviewSizeFor routes to computeHdPreviewSize or
 * getPreviewSize by the hd flag. The HD path asks EngineContext, through ExportUtils, whether HD
 * is supported.
 */
package com.lorlavia.mobile.project.common;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.CommonConfig;
import com.privatra.jallarix.common.MSize;

import java.io.File;

public class ProjectSettings {
    /**
     * 四舍五入到指定倍数
     */
    public static int roundToMultiple(int i, int floorOpt) {
        // Same rounding as ExportUtils.roundToMultiple; 370 with 16 gives 368.
        if (floorOpt > 0)  i= (i + floorOpt / 2) / floorOpt * floorOpt;
        return i;
    }

    public static String getProjectDir() {
        // A null or empty custom camera folder falls back to the storage root plus the fixed DCIM
        // subfolder.
        if (AppConstants.getCustomCameraDir() == null || AppConstants.getCustomCameraDir().isEmpty()) {
            return AppConstants.getStorageRoot() + File.separator + getCameraSubDir();
        }
        return AppConstants.getCustomCameraDir();
    }

    public static String getCameraDir() {
        return AppConstants.getStorageRoot() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera";
    }

    public static String getAppRootPath() {
        return AppConstants.getStorageRoot() + AppConstants.APP_DIR;
    }

    public static String getCameraSubDir() {
        return "DCIM/LorlaViaCamera/";
    }

    public static int getEncodeResolutionLimit() {
        int max_encode_w = 512;
        if (AppPreferences.getInstance().getBoolean("pref_encode", false) && CommonConfig.HAS_JELLY_BEAN_MR2) {
            max_encode_w = 1024;
        }
        return max_encode_w;
    }

    /**
     * 四舍五入并限制在 [-1000, 1000] 范围内
     */
    public static int clampToNormalized(float f) {
        // Example: 1234.6 rounds to 1235 and is clamped to 1000; -0.4 rounds to 0.
        int i = Math.round(f);
        if (i < -1000)
            return -1000;
        if (i > 1000)
            return 1000;
        return i;

    }

    /**
     * Fits the preview aspect inside the predicted box using integer math: predicted 1280 x 720
     * with preview 640 x 480 gives 960 and 960, and the height is capped to 720, so 960 x 720. A
     * zero preview dimension throws ArithmeticException.
     */
    public static MSize fitSize(int predictWidth, int predictHeight, int previewWidth, int previewHeight) {
        int realWidth = predictHeight * previewWidth / previewHeight;
        int realHeight = previewHeight * predictWidth / previewWidth;
        if (realWidth > predictWidth) {
            realWidth = predictWidth;
        }
        if (realHeight > predictHeight) {
            realHeight = predictHeight;
        }
        return new MSize(realWidth, realHeight);
    }

    public static MSize getPreviewSize(int modeLevel, MSize previewSize) {
        int previewWidth;
        int previewHeight;
        MSize size = new MSize();
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;

        // Only the area is compared, so in mode 2 and above any frame with at least the area of
        // 640 x 360 becomes exactly 640 x 360, whatever its aspect; smaller frames pass through.
        if (modeLevel >= 2) {
            if (previewWidth * previewHeight >= ResolutionConstants.PREVIEW_WIDTH * 360) {
                previewWidth = ResolutionConstants.PREVIEW_WIDTH;
                previewHeight = 360;
            }
        } else {
            if (previewWidth * previewHeight >= 320 * 240) {
                // An exact 16:9 width to height, such as 1920 x 1080, gives 320 x 180; every other
                // large frame gives 320 x 240.
                if (previewWidth * 9 == previewHeight * 16)
                    previewHeight = 180;
                else
                    previewHeight = 240;
                previewWidth = 320;
            }
        }
        size.width = previewWidth;
        size.height = previewHeight;
        return size;
    }


    public static MSize getPreviewSizeFor(int modeLevel, MSize previewSize, boolean hd, EngineContext engineContext) {
        if (hd) return computeHdPreviewSize(modeLevel, previewSize, engineContext);
        return getPreviewSize(modeLevel, previewSize);
    }


    public static MSize computeHdPreviewSize(int modeLevel, MSize sizeSource, EngineContext engineContext) {
        MSize size;
        int previewWidth;
        int previewHeight;
        size = new MSize();
        previewHeight = sizeSource.height;
        previewWidth = sizeSource.width;
        if (modeLevel >= 2) {
            // Portrait example with HD supported: 1080 x 1920 has height/width 1.78, above 0.5625,
            // so previewHeight becomes 1280 x 0.5625 = 720 and previewWidth becomes 1280.
            if (ExportUtils.isHdSupported(engineContext) && previewHeight * previewWidth >= ResolutionConstants.HD_WIDTH * ResolutionConstants.HD_HEIGHT) {
                float sourceRatio = sizeSource.width * 1.0f / sizeSource.height;
                if (previewHeight * 1.0f / previewWidth > ResolutionConstants.HD_HEIGHT * 1.0f / ResolutionConstants.HD_WIDTH) {
                    previewHeight = (int) (ResolutionConstants.HD_WIDTH * sourceRatio);
                    previewHeight = ExportUtils.roundToMultiple(previewHeight, 16);
                    previewWidth = ResolutionConstants.HD_WIDTH;
                } else {
                    previewWidth = (int) (ResolutionConstants.HD_HEIGHT / sourceRatio);
                    previewWidth = ExportUtils.roundToMultiple(previewWidth, 16);
                    previewHeight = ResolutionConstants.HD_HEIGHT;
                }
            } else {
                previewWidth = ResolutionConstants.SD_WIDTH;
                previewHeight = ResolutionConstants.SD_HEIGHT;
            }
        } else {
            if (previewHeight * previewWidth >= 320 * 240) {
                if (previewHeight * 9 == previewWidth * 16)
                    previewHeight = 180;
                else
                    previewHeight = 240;
                previewWidth = 320;
            }
        }
        // The locals are stored crosswise, with previewHeight going into width: the portrait
        // example returns 720 x 1280, and the SD branch returns 480 x 640.
        size.width = previewHeight;
        size.height = previewWidth;
        return size;
    }

    /**
     * 设置相机矩阵
     *
     * @param matrix      view矩阵
     * @param mirror      是否水平镜像
     * @param orientation 旋转角度
     * @param width       view宽度
     * @param height      view高度
     */
    public static void configureCameraMatrix(Matrix matrix, boolean mirror, int orientation, int width, int height) {
        // Order matters because each post step applies after the previous one: mirror, rotate,
        // scale 2000 units to the view size, then move the origin to the center. With no mirror or
        // rotation on a 1080 x 1920 view, (1000, 1000) maps to (1080, 1920) and (0, 0) to the
        // center.
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(orientation);
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
    }

    public static void toRoundedRect(RectF meteringRect, Rect nativeRect) {
        // Each edge is rounded and clamped on its own, into the [-1000, 1000] metering range.
        nativeRect.left = ProjectSettings.clampToNormalized(meteringRect.left);
        nativeRect.top = ProjectSettings.clampToNormalized(meteringRect.top);
        nativeRect.right = ProjectSettings.clampToNormalized(meteringRect.right);
        nativeRect.bottom = ProjectSettings.clampToNormalized(meteringRect.bottom);
    }

    public static int clampInt(int value, int min, int max) {
        return value > max ? max : value < min ? min : value;
    }

}
