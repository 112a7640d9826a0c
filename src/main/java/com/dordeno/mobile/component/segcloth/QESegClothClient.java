/*
 * Gates creation of AISegCloth objects behind a one-time init. The init prepares the segmentation
 * manager, registers SegClothCreator under segment type 5, and caches the model API under AI type
 * 7 with the segcloth directory.
 */
package com.dordeno.mobile.component.segcloth;

import android.content.Context;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._QModelManager;
import com.dordeno.mobile.component.segment.EngineSegment;
import com.dordeno.mobile.component.segment.SegInitParams;
import com.dordeno.mobile.component.segment._BaseSegManager;

public class QESegClothClient {
    private volatile static boolean isInit;
    private static final String CUR_MODEL_REL_DIR = "segcloth";


    private static void checkInit() {
        if (!isInit) {
            throw new AINoInitException();
        }
    }

    public static AISegCloth createAISegCloth(SegInitParams params) {
        checkInit();
        return new AISegCloth(params);
    }

    public static int getVersion() {
        return EngineSegment.getVersion();
    }

    public static int getAiType() {
        return 7;
    }

    /**
     * Synchronized and idempotent. isInit is set last, so checkInit only passes after registration
     * and caching are done.
     */
    public synchronized static void init(Context context) {
        if (isInit) {
            return;
        }
        _BaseSegManager.init(context);
        _BaseSegManager.registerCreator(5, new SegClothCreator());
        _QModelManager.addCacheModelApi(new IModelApi(getAiType(), CUR_MODEL_REL_DIR));
        isInit = true;
    }
}
