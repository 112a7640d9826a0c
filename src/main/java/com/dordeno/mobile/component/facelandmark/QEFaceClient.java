/*
 * Sets up the face landmark engine once per process: init readies the base manager, loads the
 * native library and registers the model directory under AI type 2. getFaceModelPath looks the
 * directory up by that same type.
 */
package com.dordeno.mobile.component.facelandmark;

import android.content.Context;

import com.dordeno.mobile.component.common.IModelApi;
import com.dordeno.mobile.component.common._QAIBaseManager;
import com.dordeno.mobile.component.common._QModelManager;

/**
 * The face landmark client (AI type 2): its model, which head segmentation also loads. The
 * native library is loaded by name through QSoLoader.
 */
public class QEFaceClient {
    private static final String CUR_MODEL_REL_DIR = "facelandmark";
    private static volatile boolean isInit;

    public static int getAiType() {
        return 2;
    }

    public static synchronized void init(Context context) {
        // Repeated or concurrent init calls run the setup once. If a step throws, the flag stays
        // false and a later call tries again.
        if (isInit) {
            return;
        }
        _QAIBaseManager.init(context);
        _QAIBaseManager.loadLibrary("XYAIFaceJni");
        _QModelManager.addCacheModelApi(new IModelApi(getAiType(), CUR_MODEL_REL_DIR));
        isInit = true;
    }

    /** The face model's directory; "" before init. */
    public static String getFaceModelPath() {
        return _QModelManager.getModelPath(getAiType());
    }
}
