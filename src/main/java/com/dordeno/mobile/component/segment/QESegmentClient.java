/*
 * Public entry point for segmentation. init loads the native library, registers ModelSegCreator
 * for type 0 and caches the model API under the "segment" directory. createAISegment throws
 * AINoInitException until init has completed.
 */
package com.dordeno.mobile.component.segment;

import android.content.Context;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._QModelManager;

public class QESegmentClient {
    private static final String CUR_MODEL_REL_DIR = "segment";

    /**
     * Set last in init, so checkInit passes only after the creator and model API are registered.
     */
    private static volatile boolean isInit = false;

    private static void checkInit() {
        if (!isInit) {
            throw new AINoInitException();
        }
    }

    public static int getVersion() {
        return EngineSegment.getVersion();
    }

    public static int getAiType() {
        return 0;
    }

    /**
     * Repeat calls return early, so the creator and model API are added only once.
     */
    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        _BaseSegManager.init(context);
        _BaseSegManager.registerCreator(0, new ModelSegCreator());
        _QModelManager.addCacheModelApi(new IModelApi(getAiType(), CUR_MODEL_REL_DIR));
        isInit = true;
    }

    public static AISegment createAISegment(SegInitParams config) {
        checkInit();
        return new AISegment(config);
    }

    /**
     * Returns an empty string before init, because no model API is cached then.
     */
    public static String getSegModelPath() {
        IModelApi modelApi = _QModelManager.getCacheModelApi(getAiType());
        if (modelApi == null) {
            return "";
        }
        return modelApi.getModelPath();
    }
}
