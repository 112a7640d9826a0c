/*
 * Gates creation of SegHeadHandle objects behind a one-time init, and reports AI type 6 and the
 * head engine's version.
 */
package com.dordeno.mobile.component.seghead;

import android.content.Context;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._QAIBaseManager;
import com.dordeno.mobile.component.common._QModelManager;
import com.dordeno.mobile.component.facelandmark.QEFaceClient;
import com.dordeno.mobile.component.segment.QESegmentClient;
import com.dordeno.mobile.component.segment.SegInitParams;

public class QESegHeadClient {
    private volatile static boolean isInit;
    private static final String CUR_MODEL_REL_DIR = "segHead";


    private static void checkInit() {
        if (!isInit) {
            throw new AINoInitException();
        }
    }

    public static SegHeadHandle createAISegHead(SegInitParams params) {
        checkInit();
        return new SegHeadHandle(params);
    }

    public static int getVersion() {
        return EngineSegHead.getVersion();
    }

    public static int getAiType() {
        return 6;
    }

    /**
     * Synchronized and idempotent, and the order of steps matters. The face client is set up
     * before any handle is made, since QSegHead.handleCreate reads
     * QEFaceClient.getFaceModelPath(). The XYAISegHeadJni library loads before any QSegHead native
     * method can run. isInit is set last, so checkInit passes only afterwards.
     */
    public synchronized static void init(Context context) {
        if (isInit) {
            return;
        }
        _QAIBaseManager.init(context);
        QEFaceClient.init(context);
        QESegmentClient.init(context);
        _QAIBaseManager.loadLibrary("XYAISegHeadJni");
        _QModelManager.addCacheModelApi(new IModelApi(getAiType(), CUR_MODEL_REL_DIR));
        isInit = true;
    }
}
