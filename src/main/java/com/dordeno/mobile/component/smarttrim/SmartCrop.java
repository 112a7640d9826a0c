/*
 * Holds one native single-target crop handle and offers crop calls on Bitmaps and on file paths.
 * The constructor makes the handle, and every method uses it until autoCropRelease. Bitmap methods
 * convert the input with AIFrameInfo.bitmap2FrameInfo, let the native call fill a fresh
 * AIFrameInfo with pixel format 2, and convert that frame back to a Bitmap; path methods return
 * the native int status as is. Arguments reach QSmartTrim by position, so the local parameter
 * names need not match the native ones.
 */
package com.dordeno.mobile.component.smarttrim;

import android.graphics.Bitmap;

import com.dordeno.mobile.component.common.AIFrameInfo;

public class SmartCrop {
    /**
     * Native handle from handleCreateCrop, which is 0 when the model was not registered or failed
     * to load; autoCropRelease does not reset it.
     */
    private long handle;

    public SmartCrop() {
        // Creating the object directly skips the check in QESmartClient.createSmartCrop; if init
        // never ran, handleCreateCrop reports code 1050 and the handle stays 0.
        handle = QSmartTrim.handleCreateCrop();
    }

    //根据图片得到智能裁剪的推荐框
    public int autoCropGetRecommendBoxFromBuffer(Bitmap inputBitmap, float fRatio,
                                                  boolean useMax,
                                                  boolean isForceSquare,
                                                  boolean useDoubleLargeFaceMode,
                                                  int eClipMode,
                                                  boolean isBanUseWhite,
                                                  float minSizeFaceRatio,
                                                  int maxUseFaceRatio,
                                                  int[] outBox) {
        // Every Bitmap input in this class is passed to bitmap2FrameInfo with false as the second
        // argument.
        AIFrameInfo inputFrameInfo = AIFrameInfo.bitmap2FrameInfo(inputBitmap, false);
        // By position, useDoubleLargeFaceMode fills the native isSkipNoFace slot and
        // maxUseFaceRatio fills the native int useDoubleLargeFaceMode slot; outBox is the caller's
        // array handed to native.
        return QSmartTrim.AutoCropGetRecommendBoxFromBuffer(handle, inputFrameInfo, fRatio, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio, outBox);
    }

    //根据图片地址得到智能裁剪的推荐框
    public int autoCropGetRecommendBoxFromPath(String inputImagePath, float fRatio,
                                                    boolean useMax,
                                                    boolean isForceSquare,
                                                    boolean useDoubleLargeFaceMode,
                                                    int eClipMode,
                                                    boolean isBanUseWhite,
                                                    float minSizeFaceRatio,
                                                    int maxUseFaceRatio,
                                               int[] outBox) {
        return QSmartTrim.AutoCropGetRecommendBoxFromPath(handle, inputImagePath, fRatio, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio, outBox);
    }

    //释放资源
    public void autoCropRelease() {
        // After this call the field keeps its old value, so the object should not be used or
        // released again.
        QSmartTrim.AutoCropRelease(handle);
    }

    //按比例智能裁剪接口,buffer，根据图片得到智能裁剪的推荐图片
    public Bitmap autoCropWithAspectRatioFromBuffer(Bitmap input, float ratio,
                                                    boolean useMax,
                                                    boolean isForceSquare,
                                                    boolean useDoubleLargeFaceMode,
                                                    int eClipMode,
                                                    boolean isBanUseWhite,
                                                    float minSizeFaceRatio,
                                                    int maxUseFaceRatio) {
        AIFrameInfo inputFrameInfo = AIFrameInfo.bitmap2FrameInfo(input, false);
        // Empty output frame for the native call to fill; it is then turned into the returned
        // Bitmap.
        AIFrameInfo outputFrameInfo = new AIFrameInfo();
        // Pixel format 2 is fixed here, and the int result of the native call is not kept.
        QSmartTrim.AutoCropWithAspectRatioFromBuffer(handle, inputFrameInfo, ratio, 2, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio, outputFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(outputFrameInfo);
    }

    //按比例智能裁剪接口,路径，根据图片地址得到智能裁剪的推荐图片
    public int autoCropWithAspectRatioFromPath(String inputImagePath, String outputImagePath, float ratio,
                                                    boolean useMax,
                                                    boolean isForceSquare,
                                                    boolean useDoubleLargeFaceMode,
                                                    int eClipMode,
                                                    boolean isBanUseWhite,
                                                    float minSizeFaceRatio,
                                                    int maxUseFaceRatio) {
        // Returns the native status unchanged; the crop goes to outputImagePath.
        return QSmartTrim.AutoCropWithAspectRatioFromPath(handle, inputImagePath, outputImagePath, ratio, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio);
    }

    //按像素智能裁剪接口,buffer，根据图片得到智能裁剪的推荐图片
    public Bitmap autoCropWithSideLengthFromBuffer(Bitmap input, int fixedOutputWidth, int fixedOutputHeight,
                                                    boolean useMax,
                                                    boolean isForceSquare,
                                                    boolean useDoubleLargeFaceMode,
                                                    int eClipMode,
                                                    boolean isBanUseWhite,
                                                    float minSizeFaceRatio,
                                                    int maxUseFaceRatio) {
        AIFrameInfo inputFrameInfo = AIFrameInfo.bitmap2FrameInfo(input, false);
        AIFrameInfo outputFrameInfo = new AIFrameInfo();
        // Same pattern as the aspect-ratio Bitmap crop, but sized by fixedOutputWidth and
        // fixedOutputHeight; here useMax fills the native useDoubleLargeFaceMode slot.
        QSmartTrim.AutoCropWithSideLengthFromBuffer(handle, inputFrameInfo, fixedOutputWidth, fixedOutputHeight, 2, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio, outputFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(outputFrameInfo);
    }

    //按像素智能裁剪接口,路径，根据图片地址得到智能裁剪的推荐图片
    public int autoCropWithSideLengthFromPath(String inputImagePath, String outputImagePath, int fixedOutputWidth, int fixedOutputHeight,
                                                    boolean useMax,
                                                    boolean isForceSquare,
                                                    boolean useDoubleLargeFaceMode,
                                                    int eClipMode,
                                                    boolean isBanUseWhite,
                                                    float minSizeFaceRatio,
                                                    int maxUseFaceRatio) {
        // Path form of the fixed-size crop; only the int status is returned.
        return QSmartTrim.AutoCropWithSideLengthFromPath(handle, inputImagePath, outputImagePath, fixedOutputWidth, fixedOutputHeight, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio);
    }

    //单个主体智能裁剪接口，根据图片及主体框得到裁剪的图片
    public Bitmap SingleTargetCropWithSideLengthFromBuffer(Bitmap input, int[] weightResult, int fixedOutputWidth, int fixedOutputHeight,
                                                           boolean useMax,
                                                           boolean isForceSquare,
                                                           boolean useDoubleLargeFaceMode,
                                                           int eClipMode,
                                                           boolean isBanUseWhite,
                                                           float minSizeFaceRatio,
                                                           int maxUseFaceRatio) {
        AIFrameInfo inputFrameInfo = AIFrameInfo.bitmap2FrameInfo(input, false);
        AIFrameInfo outputFrameInfo = new AIFrameInfo();
        // weightResult is passed as the native targetBox array, with the same fixed pixel format 2
        // and unkept status as the other Bitmap methods.
        QSmartTrim.SingleTargetCropWithSideLengthFromBuffer(handle, inputFrameInfo, weightResult, fixedOutputWidth, fixedOutputHeight, 2, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio, outputFrameInfo);
        return AIFrameInfo.frameInfo2Bitmap(outputFrameInfo);
    }
    //单个主体智能裁剪接口，根据图片及主体框,路径，得到裁剪的图片
    public int SingleTargetCropWithSideLengthFromPath(String inputImagePath, String outputImagePath, int[] weightResult, int fixedOutputWidth, int fixedOutputHeight,
                                                      boolean useMax,
                                                      boolean isForceSquare,
                                                      boolean useDoubleLargeFaceMode,
                                                      int eClipMode,
                                                      boolean isBanUseWhite,
                                                      float minSizeFaceRatio,
                                                      int maxUseFaceRatio) {
        // Path form in which weightResult sits right after the two paths, as the native signature
        // orders it.
        return QSmartTrim.SingleTargetCropWithSideLengthFromPath(handle, inputImagePath, outputImagePath, weightResult, fixedOutputWidth, fixedOutputHeight, useMax, isForceSquare, useDoubleLargeFaceMode, eClipMode, isBanUseWhite, minSizeFaceRatio, maxUseFaceRatio);
    }
}
