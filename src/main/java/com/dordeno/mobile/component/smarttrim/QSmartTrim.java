/*
 * Binds Java to the native smart-crop library and builds its handles. The two factory methods look
 * up the model API cached under QESmartClient's AI type, run the native init with its model path,
 * report failures through _AIEventReporter, and retry once with the default model when a custom
 * model failed. The native methods take input in three forms, a file path, a long frame value or
 * an AIFrameInfo, and return an int status plus an out-array, an output AIFrameInfo or an
 * AutoCropMulti that the caller allocates. Every crop call takes a handle made by the matching
 * init.
 */
package com.dordeno.mobile.component.smarttrim;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIInitResult;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._AIEventReporter;
import com.dordeno.mobile.component.common._QModelManager;

public class QSmartTrim {
    /**
     * Returns the native handle for single-target crops, or 0 on failure. For example, a custom
     * model that fails to load is reported; the custom path is then cleared and the default path
     * tried, and if that also fails a second report is sent and 0 is returned.
     */
    public static long handleCreateCrop() {
        String modelPath;
        IModelApi iModelApi = _QModelManager.getCacheModelApi(QESmartClient.getAiType());
        if (iModelApi == null) {
            // 1050 is the code reported when QESmartClient.init has not registered a model API; no
            // native call is made in that case.
            _AIEventReporter.reportALGInitFail(QESmartClient.getAiType(), 1050, "not init sdk before create", "");
            return 0;
        }
        modelPath = iModelApi.getModelPath();

        AIInitResult result = AutoCropInit(modelPath);

        // The first failure is reported whether or not a custom model is in use.
        if (result.handle == 0) {
            _AIEventReporter.reportALGInitFail(QESmartClient.getAiType(), result.result, "init error", modelPath);
        }
        // retry with the default model when a custom model fails to load
        if (result.handle == 0 && iModelApi.isCustomModel()) {
            // Clearing the custom path makes the following getModelPath call return the default
            // path for the retry.
            iModelApi.setCustomModelPath(null);
            modelPath = iModelApi.getModelPath();
            result = AutoCropInit(modelPath);
            if (result.handle == 0) {
                _AIEventReporter.reportALGInitFail(QESmartClient.getAiType(), result.result, "init error", modelPath);
            }
        }
        // The result is 0 after both attempts fail, or after a single failure with the default
        // model.
        return result.handle;
    }

    /**
     * Follows the same flow as handleCreateCrop for multi-target handles, except that a failed
     * first attempt is not reported. Only a failed retry is reported, so a failure with the
     * default model returns 0 without a report.
     */
    public static long handleCreateMultiCrop(boolean isUseFastMode, boolean isUseFixRatio, boolean isUseFilter) {
        String modelPath;
        IModelApi iModelApi = _QModelManager.getCacheModelApi(QESmartClient.getAiType());
        if (iModelApi == null) {
            _AIEventReporter.reportALGInitFail(QESmartClient.getAiType(), 1050, "not init sdk before create", "");
            return 0;
        }
        modelPath = iModelApi.getModelPath();

        // The three mode flags are forwarded unchanged to the first attempt and to the retry.
        AIInitResult result = MultiCropInit(modelPath, isUseFastMode, isUseFixRatio, isUseFilter);
        if (result.handle == 0 && iModelApi.isCustomModel()) {
            iModelApi.setCustomModelPath(null);
            modelPath = iModelApi.getModelPath();
            result = MultiCropInit(modelPath, isUseFastMode, isUseFixRatio, isUseFilter);
            if (result.handle == 0) {
                _AIEventReporter.reportALGInitFail(QESmartClient.getAiType(), result.result, "init error", modelPath);
            }
        }
        return result.handle;
    }

    /**
     * Returns an AIInitResult whose handle is 0 on failure; its result code is the one passed to
     * the failure report.
     */
    public static native AIInitResult AutoCropInit(String modelPath);

    /**
     * Takes the image by path, hands outBox to native for the box, and returns an int status; the
     * handle must come from AutoCropInit.
     */
    public static native int AutoCropGetRecommendBoxFromPath(long handle, String path, float ratio,
                                                             boolean useMax,
                                                             boolean isForceSquare,
                                                             boolean isSkipNoFace,
                                                             int eClipMode,
                                                             boolean isBanUseWhite,
                                                             float minSizeFaceRatio,
                                                             int useDoubleLargeFaceMode,
                                                             int[] outBox
                                                             );

    /**
     * Takes the frame as a long value instead of an object; EngineCrop forwards its buffer
     * arguments here.
     */
    public static native int AutoCropGetRecommendBoxFromBuffer4C(long handle, long frameInfo, float ratio,
                                                                 boolean useMax,
                                                                 boolean isForceSquare,
                                                                 boolean isSkipNoFace,
                                                                 int eClipMode,
                                                                 boolean isBanUseWhite,
                                                                 float minSizeFaceRatio,
                                                                 int useDoubleLargeFaceMode,
                                                                 int[] outBox);

    /**
     * Object form of the call, used by SmartCrop after it converts a Bitmap with
     * AIFrameInfo.bitmap2FrameInfo.
     */
    public static native int AutoCropGetRecommendBoxFromBuffer(long handle, AIFrameInfo frameInfo, float ratio,
                                                               boolean useMax,
                                                               boolean isForceSquare,
                                                               boolean isSkipNoFace,
                                                               int eClipMode,
                                                               boolean isBanUseWhite,
                                                               float minSizeFaceRatio,
                                                               int useDoubleLargeFaceMode,
                                                               int[] outBox);

    /**
     * Takes the input image path and the OutputImagePath for the crop, and returns an int status.
     */
    public static native int AutoCropWithAspectRatioFromPath(long handle, String inputImagePath,
                                                             String OutputImagePath, float ratio,
                                                             boolean useMax,
                                                             boolean isForceSquare,
                                                             boolean isSkipNoFace,
                                                             int eClipMode,
                                                             boolean isBanUseWhite,
                                                             float minSizeFaceRatio,
                                                             int useDoubleLargeFaceMode
                                                                );


    /**
     * Long-value form used by EngineCrop, with the destination passed as dstBuffer and the pixel
     * format as pixFormate.
     */
    public static native int AutoCropWithAspectRatioFromBuffer4C(long handle, long frame, long dstBuffer, float ratio,
                                                                   int pixFormate,
                                                                   boolean useMax,
                                                                   boolean isForceSquare,
                                                                   boolean isSkipNoFace,
                                                                   int eClipMode,
                                                                   boolean isBanUseWhite,
                                                                   float minSizeFaceRatio,
                                                                   int useDoubleLargeFaceMode
                                                                   );

    /**
     * Takes dstFrame as the output frame; SmartCrop allocates it empty, passes 2 as pixFormate and
     * turns the frame back into a Bitmap afterwards.
     */
    public static native int AutoCropWithAspectRatioFromBuffer(long handle, AIFrameInfo frame, float ratio,
                                                               int pixFormate,
                                                               boolean useMax,
                                                               boolean isForceSquare,
                                                               boolean isSkipNoFace,
                                                               int eClipMode,
                                                               boolean isBanUseWhite,
                                                               float minSizeFaceRatio,
                                                               int useDoubleLargeFaceMode,
                               AIFrameInfo dstFrame);

    /**
     * Path form of the crop to a fixed output width and height.
     */
    public static native int AutoCropWithSideLengthFromPath(long handle, String inputImagePath,
                                         String OutputImagePath,
                                         int fixedOutputWidth,
                                         int fixedOutputHeight,
                                         boolean useDoubleLargeFaceMode,
                                         boolean isForceSquare,
                                         boolean isSkipNoFace,
                                         int eClipMode,
                                         boolean isBanUseWhite,
                                         float minSizeFaceRatio,
                                         int maxUseFaceRatio);

    /**
     * Long-value form of the fixed-size crop, with frame and dstBuffer forwarded from EngineCrop.
     */
    public static native int AutoCropWithSideLengthFromBuffer4C(long handle, long frame, long dstBuffer,
                                     int fixedOutputWidth,
                                     int fixedOutputHeight,
                                     int pixFormate,
                                     boolean useDoubleLargeFaceMode,
                                     boolean isForceSquare,
                                     boolean isSkipNoFace,
                                     int eClipMode,
                                     boolean isBanUseWhite,
                                     float minSizeFaceRatio,
                                     int maxUseFaceRatio);

    /**
     * Fixed-size crop into dstFrame; SmartCrop passes pixFormate 2 and does not keep the returned
     * int.
     */
    public static native int AutoCropWithSideLengthFromBuffer(long handle, AIFrameInfo frame,
                                                      int fixedOutputWidth,
                                                      int fixedOutputHeight,
                                                      int pixFormate,
                                                      boolean useDoubleLargeFaceMode,
                                                      boolean isForceSquare,
                                                      boolean isSkipNoFace,
                                                      int eClipMode,
                                                      boolean isBanUseWhite,
                                                      float minSizeFaceRatio,
                                                      int maxUseFaceRatio,
                                                      AIFrameInfo dstFrame);

    /**
     * Works like the fixed-size path crop, with the int array weightResult as an extra argument
     * right after the two paths.
     */
    public static native int SingleTargetCropWithSideLengthFromPath(long handle, String inputImagePath,
                                                           String OutputImagePath, int[] weightResult,
                                                          int fixedOutputWidth,
                                                          int fixedOutputHeight,
                                                          boolean useDoubleLargeFaceMode,
                                                          boolean isForceSquare,
                                                          boolean isSkipNoFace,
                                                          int eClipMode,
                                                          boolean isBanUseWhite,
                                                          float minSizeFaceRatio,
                                                          int maxUseFaceRatio);

    /**
     * Takes both a dstBuffer and a targetBuffer long, which EngineCrop fills from its pOutputImage
     * and pOutputBuffer.
     */
    public static native int SingleTargetCropWithSideLengthFromBuffer4C(long handle, long frame,
                                                          long dstBuffer, long targetBuffer,
                                        int fixedOutputWidth,
                                        int fixedOutputHeight,
                                        int pixFormate,
                                        boolean useDoubleLargeFaceMode,
                                        boolean isForceSquare,
                                        boolean isSkipNoFace,
                                        int eClipMode,
                                        boolean isBanUseWhite,
                                        float minSizeFaceRatio,
                                                                        int maxUseFaceRatio);

    /**
     * Object form with the target box in targetBox; SmartCrop passes its weightResult array here
     * and reads outFrame.
     */
    public static native int SingleTargetCropWithSideLengthFromBuffer(long handle, AIFrameInfo frame,
                                       int[] targetBox,
                                                                      int fixedOutputWidth,
                                                                      int fixedOutputHeight,
                                                                      int pixFormate,
                                                                      boolean useDoubleLargeFaceMode,
                                                                      boolean isForceSquare,
                                                                      boolean isSkipNoFace,
                                                                      int eClipMode,
                                                                      boolean isBanUseWhite,
                                                                      float minSizeFaceRatio,
                                                                      int maxUseFaceRatio,
                                       AIFrameInfo outFrame);

    /**
     * Frees a handle from AutoCropInit.
     */
    public static native void AutoCropRelease(long handle);

    /**
     * Returns the same AIInitResult shape as AutoCropInit, here for multi-target handles.
     */
    public static native AIInitResult MultiCropInit(String modelPath, boolean isUseFastMode, boolean isUseFixRatio, boolean isUseFilter);

    /**
     * Takes cropMultiInfo as the output object; SmartCropMulti creates it before the call and
     * returns it afterwards.
     */
    public static native int MultiCropFromPath(long handle, String path, boolean isGetObjectNum,
                                               boolean isSkipNoLeftOrRight,
                                               boolean isDetectPersonPerfectRect, AutoCropMulti cropMultiInfo);

    /**
     * Long-value form with no AutoCropMulti; EngineCrop forwards its buffer arguments here.
     */
    public static native int MultiCropFromBuffer4C(long handle, long frame, long dstBuffer, boolean isGetObjectNum,
                                                   boolean isSkipNoLeftOrRight,
                                                   boolean isDetectPersonPerfectRect);

    /**
     * Object form used by SmartCropMulti after it converts the Bitmap; results go into
     * cropMultiInfo.
     */
    public static native int MultiCropFromBuffer(long handle, AIFrameInfo frameInfo, boolean isGetObjectNum,
                                                 boolean isSkipNoLeftOrRight,
                                                 boolean isDetectPersonPerfectRect, AutoCropMulti cropMultiInfo);

    /**
     * Frees a handle from MultiCropInit.
     */
    public static native void MultiCropRelease(long handle);
}
