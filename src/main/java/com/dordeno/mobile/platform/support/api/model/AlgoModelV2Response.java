/*
 * A response model with one Item per downloadable model. getItems returns the same data list, not
 * a copy, so changes made through it show in data.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * The algorithm models (download address per type, platform and accuracy) the server offers.
 */
public class AlgoModelV2Response extends BaseResponse {
    public List<Item> data;

    public List<Item> getItems() {
        return data;
    }

    public static class Item {
        public int algoType;
        public int modelPlatform;
        public int modelAccuracy;
        public String modelVersion;
        public String downUrl;
        public int fileSize;
        public String hash;
    }
}
