package com.dordeno.mobile.platform.cloudcomposite.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * State of a cloud composite task; once done, the video (fileUrl) and its cover. A result's detail
 * (queryDetail) also carries its title, template code, state and creation time.
 */
public class CloudCompositeQueryResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String businessId;
        public String taskId;
        public String title;
        public String templateCode;
        public String fileUrl;
        public String coverImageUrl;
        public String duration;
        public String engineCode;
        public String engineMessage;
        public int state;
        public long createTime;
    }
}
