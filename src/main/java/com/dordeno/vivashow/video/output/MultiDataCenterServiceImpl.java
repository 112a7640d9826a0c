/*
 * Keeps registered call handlers keyed by call id and raw data keyed by type, in two separate maps
 * that clear() empties together. Registering or storing under an existing key replaces the earlier
 * entry. Handlers sit in a ConcurrentHashMap, which rejects null keys and values, while origin
 * data sits in a plain HashMap, which accepts them.
 */
package com.dordeno.vivashow.video.output;

import com.dordeno.vivashow.multivideos.datacenter.MultiDataCenterService;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.mobile.log.AppLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.video.RouterMapVideo"), leafType = LeafType.SERVICE)
public class MultiDataCenterServiceImpl implements MultiDataCenterService {

    private static final String TAG = "MultiDataCenterService";

    /**
     * Since ConcurrentHashMap throws NullPointerException on a null key or value,
     * registerDataCenter needs a non-null callId and handler.
     */
    public ConcurrentHashMap<String, RegisterCallMethod> mRegisterCallMethodConcurrentHashMap;
    /**
     * HashMap allows a null type key and a null value, so setOriginData accepts either.
     */
    public Map<String, Object> originDataMap;

    public MultiDataCenterServiceImpl() {
        mRegisterCallMethodConcurrentHashMap = new ConcurrentHashMap<>();
        originDataMap = new HashMap<>();
    }

    /**
     * Release does nothing here; both maps keep their contents until clear() is called.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void clear() {
        mRegisterCallMethodConcurrentHashMap.clear();
        originDataMap.clear();
    }

    @Override
    public void registerDataCenter(String callId, RegisterCallMethod registerCallMethod) {
        AppLogger.info(TAG, "registerDataCenter type:" + callId);
        // Registering twice with the same callId keeps only the latest handler.
        mRegisterCallMethodConcurrentHashMap.put(callId, registerCallMethod);
    }

    @Override
    public void setOriginData(String type, Object list) {
        originDataMap.put(type, list);
    }
}
