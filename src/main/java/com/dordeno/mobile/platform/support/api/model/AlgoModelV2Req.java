/*
 * A request body of device names plus typeList, which gets one AlgoData per wanted algorithm type.
 */
package com.dordeno.mobile.platform.support.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The device and the algorithm models asked of /api/rest/support/algoModel/v2/query.
 */
public class AlgoModelV2Req {
    public String cpuName;
    public String gpuName;
    public String phoneModel;
    public String osVersion;
    /**
     * The list is initialised, so callers can add to it without a null check.
     */
    public List<AlgoData> typeList = new ArrayList<>();

    public static class AlgoData {
        public int algoType;
        public String platform;
        /** Below 0: any accuracy. */
        public int modelAccuracy;
    }
}
