/*
 * Polled reply for one cloud composite task; fileUrl, coverImageUrl and duration stay null while
 * the body lacks them, and duration is kept as the server's text.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * State of a cloud composite task; once done, the video (fileUrl) and its cover.
 */
public class CloudCompositeQueryResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String businessId;
        public String taskId;
        public String fileUrl;
        public String coverImageUrl;
        public String duration;
        public String engineCode;
        public String engineMessage;
    }
}
