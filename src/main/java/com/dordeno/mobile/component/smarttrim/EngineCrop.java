/*
 * Exposes the smart-crop engine as static calls, each forwarding its arguments unchanged and in
 * the same order to the matching QSmartTrim method and returning its result. A caller first gets a
 * handle from AutoCropInit or MultiCropInit, passes it to the crop calls of the same kind, and
 * finally hands it to AutoCropRelease or MultiCropRelease respectively. Handles and the Buffer4C
 * inputs and outputs are plain longs whose meaning lives on the native side, and nothing here
 * checks them. getVersion reports a fixed SDK version that is kept apart from the build config's
 * version code.
 */
package com.dordeno.mobile.component.smarttrim;

/**
 * Static wrappers around {@link QSmartTrim}.
 */
public class EngineCrop {
    /**
     * Fixed SDK version returned by getVersion; QESmartClient.getVersion reports this same value.
     */
    private static final int SDK_VERSION = 1;

    public static int getVersion() {
        return SDK_VERSION;
    }

    /**
     * Builds a single-target crop handle through QSmartTrim.handleCreateCrop, which loads the
     * model registered by QESmartClient.init. A result of 0 means no model API was registered, or
     * the native init failed, after one retry with the default model when a custom model was set.
     */
    public static long AutoCropInit() {
        return QSmartTrim.handleCreateCrop();
    }

    /**
     * <method  name="AutoCropGetRecommendBoxFromPath">
     * <cn>根据路径得到智能裁割的推荐框</cn>
     * <en>get the smart clip recommend box by image path</en>
     * </method>
     */
    public static int AutoCropGetRecommendBoxFromPath(long handle,
                                                      String pInputImagePath,
                                                      float fRatio,
                                                      boolean allowSmallerClip,
                                                      boolean isPortrait,
                                                      boolean fHeadRatio,
                                                      int eClipMode,
                                                      boolean bSkipNoFace,
                                                      float fFillRatio,
                                                      int fEnlargeRatio,
                                                      int[] pOutputBox) {
        // Arguments reach the native call by position, where the slots after fRatio are named
        // useMax, isForceSquare, isSkipNoFace, eClipMode, isBanUseWhite, minSizeFaceRatio and
        // useDoubleLargeFaceMode, so reordering them here changes what the engine receives.
        // pOutputBox is passed on as the native outBox array.
        return QSmartTrim.AutoCropGetRecommendBoxFromPath(handle, pInputImagePath, fRatio, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio, pOutputBox);
    }

    /**
     * <method  name="AutoCropGetRecommendBoxFromBuffer4C">
     * <cn>根据buffer得到智能裁割的推荐框</cn>
     * <en>Get the recommendation box of intelligent clipping from a buffer</en>
     * </method>
     */
    public static int AutoCropGetRecommendBoxFromBuffer4C(long handle,
                                                          long pInputBuffer,
                                                          float fRatio,
                                                          boolean allowSmallerClip,
                                                          boolean isPortrait,
                                                          boolean fHeadRatio,
                                                          int eClipMode,
                                                          boolean bSkipNoFace,
                                                          float fFillRatio,
                                                          int fEnlargeRatio,
                                                          int[] pOutputBox) {
        // Uses the same positional forwarding as the path variant, but the image is the long
        // pInputBuffer, passed through as the native frame argument instead of being read from a
        // file.
        return QSmartTrim.AutoCropGetRecommendBoxFromBuffer4C(handle, pInputBuffer, fRatio, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio, pOutputBox);
    }


    /**
     * <method  name="AutoCropWithAspectRatioFromPath">
     * <cn>根据路径得到智能裁割的推荐图片</cn>
     * <en>Get smartly cropped recommended pictures according to the path</en>
     * </method>
     */

    public static int AutoCropWithAspectRatioFromPath(long handle, String pInputImagePath, String pOutputImagePath, float fRatio, boolean allowSmallerClip,
                                                      boolean isPortrait, boolean fHeadRatio, int eClipMode, boolean bSkipNoFace,
                                                      float fFillRatio, int fEnlargeRatio) {
        // Forwards the input and output paths with the same positional flag mapping as the
        // recommend-box calls; the int status comes straight from the native call.
        return QSmartTrim.AutoCropWithAspectRatioFromPath(handle, pInputImagePath, pOutputImagePath, fRatio, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio);
    }

    /**
     * <method  name="AutoCropWithAspectRatioFromBuffer4C">
     * <cn>根据Buffer 得到智能裁割的推荐图片buffer</cn>
     * <en>Get the intelligent clip recommendation picture buffer based on the buffer</en>
     * </method>
     */
    public static long AutoCropWithAspectRatioFromBuffer4C(long handle,
                                                           long bufferData,
                                                           long pOutputBuffer,
                                                           float fRatio,
                                                           int pType,
                                                           boolean allowSmallerClip,
                                                           boolean isPortrait,
                                                           boolean fHeadRatio,
                                                           int eClipMode,
                                                           boolean bSkipNoFace,
                                                           float fFillRatio,
                                                           int fEnlargeRatio) {
        // The native method returns an int, which is widened to this method's long return type;
        // bufferData and pOutputBuffer go through as the native frame and dstBuffer, and pType as
        // its pixel-format slot.
        return QSmartTrim.AutoCropWithAspectRatioFromBuffer4C(handle, bufferData, pOutputBuffer, fRatio, pType, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio);
    }

    /**
     * <method  name="AutoCropRelease">
     * <cn>释放资源</cn>
     * <en>Release resources</en>
     * <param  name="handle"  type="long"><cn>句柄</cn><en>handle</en></param>
     * </method>
     */
    public static void AutoCropRelease(long handle) {
        // Use this only for handles from AutoCropInit; handles from MultiCropInit have their own
        // MultiCropRelease.
        QSmartTrim.AutoCropRelease(handle);
    }

    /**
     * <method  name="AutoCropWithSideLengthFromPath">
     * <cn>按边长定长智能裁剪接口,路径方式</cn>
     * <en>In accordance with the side length, the intelligent clipping interface, the path method</en>
     * </method>
     */
    public static int AutoCropWithSideLengthFromPath(long handle, String pInputImagePath, String pOutputImagePath, int fRatio, int targetHeight,
                                                     boolean allowSmallerClip, boolean isPortrait, boolean fHeadRatio,
                                                     int eClipMode, boolean bSkipNoFace,
                                                     float fFillRatio, int fEnlargeRatio) {
        // The int fRatio and targetHeight fill the native fixedOutputWidth and fixedOutputHeight
        // slots, in that order, right after the two paths.
        return QSmartTrim.AutoCropWithSideLengthFromPath(handle, pInputImagePath, pOutputImagePath, fRatio, targetHeight, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio);
    }

    /**
     * <method  name="AutoCropWithSideLengthFromBuffer4C">
     * <cn>按边长定长智能裁剪,Buffer方式</cn>
     * <en>Side length fixed length intelligent cutting, buffer way</en>
     * </method>
     */
    public static long AutoCropWithSideLengthFromBuffer4C(long handle, long bufferData, long pOutputBuffer, int fRatio, int pType, int targetHeight,
                                                          boolean allowSmallerClip, boolean isPortrait, boolean fHeadRatio,
                                                          int eClipMode, boolean bSkipNoFace,
                                                          float fFillRatio, int fEnlargeRatio) {
        // The native int result is widened to this method's long return type.
        return QSmartTrim.AutoCropWithSideLengthFromBuffer4C(handle, bufferData, pOutputBuffer, fRatio, pType, targetHeight, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio);

    }

    /**
     * <method  name="SingleTargetCropWithSideLengthFromBuffer4C">
     * <cn>目标主体定长裁剪，buffer方式</cn>
     * <en>Target body fixed length clipping, buffer type</en>
     * </method>
     */
    public static int SingleTargetCropWithSideLengthFromBuffer4C(long handle, long bufferData, long pOutputImage, long pOutputBuffer,
                                                                 int targetWidth, int targetHeight, int pType,
                                                                 boolean allowSmallerClip,
                                                                 boolean isPortrait,
                                                                 boolean fHeadRatio,
                                                                 int eClipMode,
                                                                 boolean bSkipNoFace,
                                                                 float fFillRatio,
                                                                 int fEnlargeRatio) {
        // bufferData, pOutputImage and pOutputBuffer reach the native side as frame, dstBuffer and
        // targetBuffer, followed by the target width, the target height and the pixel format
        // pType.
        return QSmartTrim.SingleTargetCropWithSideLengthFromBuffer4C(handle, bufferData, pOutputImage, pOutputBuffer, targetWidth, targetHeight, pType, allowSmallerClip, isPortrait, fHeadRatio, eClipMode, bSkipNoFace, fFillRatio, fEnlargeRatio);
    }

    /**
     * <method  name="MultiCropInit">
     * <cn>多目标框定长框初始化</cn>
     * <en>Multi-objective frame fixed length frame initialization</en>
     * </method>
     */
    public static long MultiCropInit(boolean isUseFastMode, boolean isUseFixRatio, boolean isUseFilter) {
        // Creates a handle for the multi-target calls; the three flags go to the native
        // MultiCropInit and are passed again unchanged on a retry with the default model. A result
        // of 0 signals failure.
        return QSmartTrim.handleCreateMultiCrop(isUseFastMode, isUseFixRatio, isUseFilter);
    }

    /**
     * <method  name="MultiCropRelease">
     * <cn>多目标框定长框释放资源</cn>
     * <en>Multi-objective frame fixed length frame release resources</en>
     * <param  name="handle"       type="long"><cn>句柄</cn><en>handle</en></param>
     * </method>
     */
    public static void MultiCropRelease(long handle) {
        // Frees a handle from MultiCropInit; it is not meant for AutoCropInit handles.
        QSmartTrim.MultiCropRelease(handle);
    }

    /**
     * <method  name="MultiCropFromBuffer4C">
     * <cn>多目标框定长</cn>
     * <en>Multi-goal frame length</en>
     * </method>
     */
    public static int MultiCropFromBuffer4C(long handle, long pInputBuffer, long pOutputBuffer, boolean IsGetObjectNum, boolean IsSkipNoLeftOrRight, boolean IsDetectPersonPerfectRect) {
        // The three booleans are passed in the native order isGetObjectNum, isSkipNoLeftOrRight,
        // isDetectPersonPerfectRect, and pInputBuffer and pOutputBuffer go through as frame and
        // dstBuffer.
        return QSmartTrim.MultiCropFromBuffer4C(handle, pInputBuffer, pOutputBuffer, IsGetObjectNum, IsSkipNoLeftOrRight, IsDetectPersonPerfectRect);
    }

}
