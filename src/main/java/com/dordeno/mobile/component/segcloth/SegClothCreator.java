/*
 * Builds the native cloth segmentation handle from an AISegCfg, using the model path cached for AI
 * type 7 and reporting each failed attempt through _AIEventReporter.
 */
package com.dordeno.mobile.component.segcloth;

import com.dordeno.mobile.component.common.AIInitResult;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._AIEventReporter;
import com.dordeno.mobile.component.common._QModelManager;
import com.dordeno.mobile.component.segment.AISegCfg;
import com.dordeno.mobile.component.segment.QSegCfg;
import com.dordeno.mobile.component.segment.QSegment;
import com.dordeno.mobile.component.segment._AbsSegCreator;

public class SegClothCreator implements _AbsSegCreator {
    @Override
    public long XYAICreateSegHandler(AISegCfg aiSegCfg) {
        IModelApi modelApi = _QModelManager.getCacheModelApi(QESegClothClient.getAiType());
        // A missing cached model API means QESegClothClient.init has not run; code 1050 is
        // reported and 0 is returned as the handle.
        if (modelApi == null) {
            _AIEventReporter.reportALGInitFail(QESegClothClient.getAiType(), 1050, "not init sdk before create", "");
            return 0;
        }
        QSegCfg cfg = new QSegCfg();
        cfg.mPath = modelApi.getModelPath();
        cfg.mMaskChannel = aiSegCfg.mMaskChannel;
        cfg.mFuzzyRadius = aiSegCfg.mFuzzyRadius;
        cfg.funcPtr = aiSegCfg.funcPtr;
        cfg.userPtr = aiSegCfg.userPtr;
        AIInitResult result = QSegment.XYAICreateHandler(cfg);
        if (result.handle == 0) {
            _AIEventReporter.reportALGInitFail(QESegClothClient.getAiType(), result.result, "init error", cfg.mPath);
        }
        // A failed custom model gets one retry: the custom path is cleared and the path
        // getModelPath then gives is tried. A second failure is reported again and 0 is still
        // returned.
        if (result.handle == 0 && modelApi.isCustomModel()) {
            modelApi.setCustomModelPath(null);
            cfg.mPath = modelApi.getModelPath();
            result = QSegment.XYAICreateHandler(cfg);
            if (result.handle == 0) {
                _AIEventReporter.reportALGInitFail(QESegClothClient.getAiType(), result.result, "init error", cfg.mPath);
            }
        }
        return result.handle;
    }
}
