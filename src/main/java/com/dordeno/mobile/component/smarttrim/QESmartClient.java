/*
 * Starts the smart-crop SDK once and hands out SmartCrop and SmartCropMulti objects. init sets up
 * the shared AI base, loads the native library and registers a model API under AI type 1 with the
 * relative directory smartcrop; until then the factory methods throw AINoInitException.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.Context;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._QAIBaseManager;
import com.dordeno.mobile.component.common._QModelManager;

public class QESmartClient {
    public static int getAiType() {
        return 1;
    }

    private final static String CUR_MODEL_REL_DIR = "smartcrop";

    /**
     * checkInit reads this flag without a lock, while the synchronized init writes it, so volatile
     * makes the write visible to other threads.
     */
    private volatile static boolean isInit;

    private static void checkInit() {
        if (!isInit) {
            throw new AINoInitException();
        }
    }

    public static int getVersion() {
        return EngineCrop.getVersion();
    }

    public static String getCropModelPath() {
        IModelApi iModelApi = _QModelManager.getCacheModelApi(getAiType());
        if (iModelApi == null) {
            // Returns an empty string when no model API is cached for AI type 1, as happens before
            // init.
            return "";
        }
        return iModelApi.getModelPath();
    }

    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        _QAIBaseManager.init(context);
        _QAIBaseManager.loadLibrary("XYAutoCropJni");
        _QModelManager.addCacheModelApi(new IModelApi(getAiType(),
                CUR_MODEL_REL_DIR));
        // The flag is set last, so an exception in an earlier step leaves the client
        // uninitialized.
        isInit = true;
    }

    public static SmartCrop createSmartCrop() {
        checkInit();
        return new SmartCrop();
    }

    public static SmartCropMulti createSmartCropMulti(boolean isUseFastMode, boolean isUseFixRatio, boolean isUseFilter) {
        checkInit();
        return new SmartCropMulti(isUseFastMode, isUseFixRatio, isUseFilter);
    }
}
