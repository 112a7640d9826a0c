/*
 * Converts either service's query response into one CloudQueryResponse with ids, result file and
 * cover URLs, duration and engine status.
 */
package com.dordeno.mobile.engine.composite.model;

import com.dordeno.mobile.engine.composite.keep.Keep;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeQueryResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

@Keep
public class CloudQueryResponse {
    public String businessId;
    public String taskId;
    public String fileUrl;
    public String coverImageUrl;
    public String duration;
    public String engineCode;
    public String engineMessage;

    /**
     * A null source gives null; an unknown type or null data gives an object whose fields are all
     * null.
     */
    public static <T extends BaseResponse> CloudQueryResponse toCloudQueryResponse(T source) {
        CloudQueryResponse target = null;
        if (source != null) {
            target = new CloudQueryResponse();
            if (source instanceof CloudCompositeQueryResponse) {
                CloudCompositeQueryResponse.Data data = ((CloudCompositeQueryResponse) source).data;
                if (data != null) {
                    target.businessId = data.businessId;
                    target.taskId = data.taskId;
                    target.fileUrl = data.fileUrl;
                    target.coverImageUrl = data.coverImageUrl;
                    target.duration = data.duration;
                    target.engineCode = data.engineCode;
                    target.engineMessage = data.engineMessage;
                }
            } else if (source instanceof TencentCompositeQueryResponse) {
                TencentCompositeQueryResponse.Data data = ((TencentCompositeQueryResponse) source).data;
                if (data != null) {
                    // The Tencent data has one requestId, which fills both businessId and taskId,
                    // so the two are equal for these responses.
                    target.businessId = data.requestId;
                    target.taskId = data.requestId;
                    target.engineCode = data.engineCode;
                    target.engineMessage = data.engineMessage;
                    TencentCompositeQueryResponse.VideoFaceFusionOutput videoFaceFusionOutput = data.videoFaceFusionOutput;
                    // Only the video URL comes from the nested output; coverImageUrl and duration
                    // stay null on this path, and fileUrl also stays null when that output is
                    // missing.
                    if (videoFaceFusionOutput != null) {
                        target.fileUrl = videoFaceFusionOutput.videoUrl;
                    }
                }
            }
        }
        return target;
    }
}
