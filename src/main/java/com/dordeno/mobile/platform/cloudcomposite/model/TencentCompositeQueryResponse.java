/*
 * Polled face-fusion state; the nested videoFaceFusionOutput maps a nested JSON object and is null
 * while the body has none, so check it before reading videoUrl.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * State of a face-fusion task; once done (jobStatusCode), the video.
 */
public class TencentCompositeQueryResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String requestId;
        public int jobStatusCode;
        public String engineCode;
        public String engineMessage;
        public VideoFaceFusionOutput videoFaceFusionOutput;
    }

    public static class VideoFaceFusionOutput {
        public String videoUrl;
    }
}
