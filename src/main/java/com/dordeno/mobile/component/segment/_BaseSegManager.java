/*
 * Loads the native segmentation library once, after the shared base manager is initialized. It
 * also maps segment types to creators. createSegHandler looks up config.mSegType and returns 0
 * when no creator is registered for it.
 */
package com.dordeno.mobile.component.segment;

import android.content.Context;

import com.dordeno.mobile.component.common.AINoInitException;
import com.dordeno.mobile.component.common._QAIBaseManager;

import java.util.HashMap;

public class _BaseSegManager {

    private volatile static boolean isInit = false;

    /**
     * Filled by registerCreator and read by createSegHandler.
     */
    private volatile static HashMap<Integer, _AbsSegCreator> creators = new HashMap<>();

    private static void checkInit() {
        if (!isInit) {
            throw new AINoInitException();
        }
    }

    /**
     * A second registration for the same type replaces the first.
     */
    public static void registerCreator(int type, _AbsSegCreator creator) {
        creators.put(type, creator);
    }

    public static long createSegHandler(AISegCfg config) {
        _AbsSegCreator creator = creators.get(config.mSegType);
        if (creator == null) {
            return 0;
        }
        return creator.XYAICreateSegHandler(config);
    }

    public static synchronized void init(Context context) {
        if (isInit) {
            return;
        }
        // The base manager is initialized before loadLibrary is called on it.
        _QAIBaseManager.init(context);
        _QAIBaseManager.loadLibrary("XYAISemanticSegJni");
        isInit = true;
    }
}
