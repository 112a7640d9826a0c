/*
 * Loads the face morphing native library once, after making sure the face landmark client is set
 * up.
 */
package com.dordeno.mobile.component.facemorphing;

import android.content.Context;

import com.dordeno.mobile.component.common._QAIBaseManager;
import com.dordeno.mobile.component.facelandmark.QEFaceClient;

/**
 * The face morphing client: it runs on the face landmark model, and its presence tells the local
 * compositing that face morphing can run.
 */
public class QEFaceMorphingClient {
    private static volatile boolean isInit;

    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        // The landmark setup runs first and returns at once if it has already been done.
        QEFaceClient.init(context);
        _QAIBaseManager.loadLibrary("XYAIFaceMorphingJni");
        isInit = true;
    }
}
