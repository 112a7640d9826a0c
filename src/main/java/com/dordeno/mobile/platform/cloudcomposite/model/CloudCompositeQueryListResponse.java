/*
 * Holds a list of results with their state and createTime; Gson fills the list in the order the
 * server sends it and leaves it null when the body has none, so callers check before iterating.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * The user's cloud composite results (a page of them, or one by queryDetail).
 */
public class CloudCompositeQueryListResponse extends BaseResponse {
    public List<Data> data;

    public static class Data {
        public String businessId;
        public String taskId;
        public String title;
        public String templateCode;
        public String fileUrl;
        public String coverImageUrl;
        public String duration;
        public int state;
        public long createTime;
    }
}
