/*
 * Keeps one process-wide client that carries the SDK's setup. init stores the caller's
 * VeSdkInitData, puts the application context and device locale into static holders, and starts
 * ComponentManager. getCropLevel and getCompositeListener read the stored data and fall back to 5
 * and null until init has run with non-null arguments. The engine is fetched from ESSdkManager on
 * each call, not held here, and the download-URL map is a separate field that callers set and
 * read.
 */
package com.dordeno.engine.component.vvc.vvcsdk;

import android.content.Context;

import com.dordeno.engine.component.enginebasic.ESSdkManager;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCComposite;
import com.dordeno.engine.component.vvc.vvcsdk.app.AppContextHolder;
import com.dordeno.engine.component.vvc.vvcsdk.constant.SdkConstants;
import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.ComponentManager;

import java.util.HashMap;

import jallarix.engine.QEngine;

@Keep
public class XySDKClient {
    /**
     * Volatile so a thread taking the unlocked fast path in getInstance sees a fully built
     * instance.
     */
    private static volatile XySDKClient INSTANCE = null;

    private VeSdkInitData mVeSdkInitData;
    private HashMap<String, String> mXytDownloadUrlMap;

    public QEngine getVEEngine() {
        return ESSdkManager.getQEngine();
    }

    private XySDKClient() {
    }

    public static XySDKClient getInstance() {
        if (INSTANCE == null) {
            synchronized (XySDKClient.class) {
                // Checked again under the lock because two threads can both pass the outer null
                // test; only the first one in creates the instance.
                if (INSTANCE == null) {
                    INSTANCE = new XySDKClient();
                }
            }
        }
        return INSTANCE;
    }

    public int getCropLevel() {
        return (mVeSdkInitData == null ? 5 : VeSdkInitData.getCropLevel2(mVeSdkInitData));
    }

    public IVVCComposite getCompositeListener() {
        return (mVeSdkInitData == null ? null : VeSdkInitData.getCompositeListener2(mVeSdkInitData));
    }

    public XySDKClient init(Context context, VeSdkInitData veSdkInitData) {
        // A null argument makes init do nothing and keep any earlier data, yet it still returns
        // this for chaining.
        if (context == null || veSdkInitData == null) {
            return this;
        }
        // Stores the application context, not the one passed in, so the static reference does not
        // hold an Activity.
        AppContextHolder.setContext(context.getApplicationContext());
        mVeSdkInitData = veSdkInitData;
        SdkConstants.currentLocale = context.getResources().getConfiguration().locale;
        ComponentManager.getInstance().init(context);
        return this;
    }

    public HashMap<String, String> getXytDownloadUrlMap() {
        return mXytDownloadUrlMap;
    }

    public void setXytDownloadUrlMap(HashMap<String, String> map) {
        // Keeps the caller's map itself, so later changes the caller makes to it show up in the
        // getter.
        this.mXytDownloadUrlMap = map;
    }

    public static class VeSdkInitData {
        public int cropLevel;
        public IVVCComposite compositeListener;

        public VeSdkInitData setCropLevel(int cropLevel) {
            this.cropLevel = cropLevel;
            return this;
        }

        public VeSdkInitData setCompositeListener(IVVCComposite listener) {
            this.compositeListener = listener;
            return this;
        }

        public static int getCropLevel2(VeSdkInitData data) {
            return data.cropLevel;
        }

        public static IVVCComposite getCompositeListener2(VeSdkInitData data) {
            return data.compositeListener;
        }
    }
}
