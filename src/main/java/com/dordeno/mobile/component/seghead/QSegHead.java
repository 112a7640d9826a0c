/*
 * Declares the native head segmentation entry points and builds their handle. Object-based methods
 * take AIFrameInfo and AIPoint and fill an output object, while the 4C methods take raw native
 * pointers. Handle creation maps SegInitParams to AISegCfg, then to QSegCfg with the model path
 * cached for AI type 6. It also passes the face model path from QEFaceClient as a second path.
 * Failed creations are reported and yield a handle of 0.
 */
package com.dordeno.mobile.component.seghead;

import com.dordeno.mobile.component.common.AIFrameInfo;
import com.dordeno.mobile.component.common.AIInitResult;
import com.dordeno.mobile.component.common.AIPoint;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._AIEventReporter;
import com.dordeno.mobile.component.common._QModelManager;
import com.dordeno.mobile.component.facelandmark.QEFaceClient;
import com.dordeno.mobile.component.segment.AISegCfg;
import com.dordeno.mobile.component.segment.QSegCfg;
import com.dordeno.mobile.component.segment.SegInitParams;

public class QSegHead {
    /**
     * Returns both a handle and a result code; the code is what gets reported when the handle is
     * 0.
     */
    public static native AIInitResult XYAICreateHandler(QSegCfg segCfg, String modelPath);

    public static native int MultiGetImageMaskFromBuffer(long handle, AIFrameInfo inBuff, AIPoint inPtBuf,
                                                         int mode, _QMultiHeadInfo qMultiHeadInfo);

    public static native int MultiGetImageMaskFromBuffer4C(long handle, long inputPtr, long pointerPtr,
                                                           long resultPtr, int count);

    public static native int XYAIGetHeadMaskFromBuffer(long handle, AIFrameInfo inBuff, AIPoint inPtBuf, AIFrameInfo resultBuf);

    public static native int XYAIGetHeadMaskFromBuffer4C(long handle, long inputPtr, long pointerPtr, long resultPtr);

    public static native int XYAIGetImageMaskFromBuffer(long handle, AIFrameInfo inBuff, AIPoint inPtBuf,
                                                        _QSegHeadInfo qSegHeadInfo);

    public static native int XYAIGetImageMaskFromBuffer4C(long handle, long inputPtr, long pointerPtr,
                                                           long resultPtr, long dstWidthHeightPtr);

    public static native void XYAIReleaseHandler(long handle);


    /**
     *  外部获取句柄
     */
    public static long XYAICreateHandler(SegInitParams segHeadCfg) {
        AISegCfg cfg=new AISegCfg();
        cfg.funcPtr=segHeadCfg.funcPtr;
        cfg.userPtr=segHeadCfg.userPtr;

        // Channel count for the native mask: 1 when a single channel is requested, 4 otherwise. No
        // segment type is set here.
        cfg.mMaskChannel = segHeadCfg.singleChannel ? 1 : 4;
        cfg.mFuzzyRadius = segHeadCfg.fuzzyRadius;

        return handleCreate(cfg);
    }

    /**
     * 内部获取句柄
     */
    public static long handleCreate(AISegCfg aiSegKidCfg) {
        IModelApi modelApi = _QModelManager.getCacheModelApi(QESegHeadClient.getAiType());
        // Without a cached model API, QESegHeadClient.init has not run; code 1050 is reported and
        // 0 is returned.
        if (modelApi == null) {
            _AIEventReporter.reportALGInitFail(QESegHeadClient.getAiType(), 1050, "not init sdk before create", "");
            return 0;
        }

        QSegCfg cfg = new QSegCfg();
        cfg.mPath = modelApi.getModelPath();
        cfg.mMaskChannel = aiSegKidCfg.mMaskChannel;
        cfg.mFuzzyRadius = aiSegKidCfg.mFuzzyRadius;

        cfg.funcPtr = aiSegKidCfg.funcPtr;
        cfg.userPtr = aiSegKidCfg.userPtr;

        AIInitResult result = XYAICreateHandler(cfg, QEFaceClient.getFaceModelPath());
        if (result.handle == 0) {
            _AIEventReporter.reportALGInitFail(QESegHeadClient.getAiType(), result.result, "init error", cfg.mPath);
        }
        // One retry for a failed custom model: the custom path is cleared and creation repeats
        // with the path getModelPath then returns, keeping the same face model path.
        if (result.handle == 0 && modelApi.isCustomModel()) {
            modelApi.setCustomModelPath(null);
            cfg.mPath = modelApi.getModelPath();
            result = XYAICreateHandler(cfg, QEFaceClient.getFaceModelPath());
            if (result.handle == 0) {
                _AIEventReporter.reportALGInitFail(QESegHeadClient.getAiType(), result.result, "init error", cfg.mPath);
            }
        }
        return result.handle;
    }
}
