/*
 * Creator registered for segment type 0. It looks up the cached model API for the client's AI type
 * and copies the model path plus channel, blur radius and callback pointers into a QSegCfg for
 * native creation. A missing model API or a failed native init is reported. A failed init on a
 * custom model clears the custom path and retries once.
 */
package com.dordeno.mobile.component.segment;

import com.dordeno.mobile.component.common.AIInitResult;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._AIEventReporter;
import com.dordeno.mobile.component.common._QModelManager;

public class ModelSegCreator implements _AbsSegCreator {

    @Override
    public long XYAICreateSegHandler(AISegCfg config) {
        // The model API is only cached by QESegmentClient.init, so a null here means creation was
        // attempted before init.
        IModelApi modelApi = _QModelManager.getCacheModelApi(QESegmentClient.getAiType());
        if (modelApi == null) {
            _AIEventReporter.reportALGInitFail(QESegmentClient.getAiType(),
                    1050, "not init sdk before create", "");
            return 0;
        }
        // mSegType is not carried over; QSegCfg selects the model through mPath instead.
        QSegCfg aiSegCfg = new QSegCfg();
        aiSegCfg.mPath = modelApi.getModelPath();
        aiSegCfg.mMaskChannel = config.mMaskChannel;
        aiSegCfg.mFuzzyRadius = config.mFuzzyRadius;
        aiSegCfg.funcPtr = config.funcPtr;
        aiSegCfg.userPtr = config.userPtr;
        AIInitResult result = QSegment.XYAICreateHandler(aiSegCfg);
        // A zero handle means failure; the report carries the native result code and the path that
        // failed.
        if (result.handle == 0) {
            _AIEventReporter.reportALGInitFail(QESegmentClient.getAiType(),
                    result.result, "init error", aiSegCfg.mPath);
        }
        //如果初始化失败 && 使用的是自定义模型，则重试
        if (result.handle == 0 && modelApi.isCustomModel()) {
            //清除样式包配置
            modelApi.setCustomModelPath(null);
            // This path is read again after the custom path is cleared, so the retry uses the
            // default model.
            aiSegCfg.mPath = modelApi.getModelPath();
            // Retried once only; a second failure is reported and its zero handle is returned.
            result = QSegment.XYAICreateHandler(aiSegCfg);
            if (result.handle == 0) {
                _AIEventReporter.reportALGInitFail(QESegmentClient.getAiType(),
                        result.result, "init error", aiSegCfg.mPath);
            }
        }
        // Returns 0 on every failure path, matching what _BaseSegManager returns when no creator
        // exists.
        return result.handle;
    }
}
