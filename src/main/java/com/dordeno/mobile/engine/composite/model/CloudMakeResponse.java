/*
 * Converts either of two service-specific make responses into one flat CloudMakeResponse with
 * business id, task id, engine code and engine message, so callers handle a single type.
 */
package com.dordeno.mobile.engine.composite.model;

import com.dordeno.mobile.engine.composite.keep.Keep;
import com.dordeno.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.dordeno.mobile.platform.cloudcomposite.model.TencentCompositeMakeResponse;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

@Keep
public class CloudMakeResponse {
    public String businessId;
    public String taskId;
    public String engineCode;
    public String engineMessage;

    /**
     * Returns null only for a null source; any other source gives an object, whose fields stay
     * null when the source is neither known type or its data is null.
     */
    public static <T extends BaseResponse> CloudMakeResponse toCloudMakeResponse(T source) {
        CloudMakeResponse target = null;
        if (source != null) {
            target = new CloudMakeResponse();
            // instanceof picks the branch, and both branches copy the same four fields by name
            // from the typed data.
            if (source instanceof CloudCompositeMakeResponse) {
                CloudCompositeMakeResponse.Data data = ((CloudCompositeMakeResponse) source).data;
                if (data != null) {
                    target.businessId = data.businessId;
                    target.taskId = data.taskId;
                    target.engineCode = data.engineCode;
                    target.engineMessage = data.engineMessage;
                }
            } else if (source instanceof TencentCompositeMakeResponse) {
                TencentCompositeMakeResponse.Data data = ((TencentCompositeMakeResponse) source).data;
                if (data != null) {
                    target.businessId = data.businessId;
                    target.taskId = data.taskId;
                    target.engineCode = data.engineCode;
                    target.engineMessage = data.engineMessage;
                }
            }
        }
        return target;
    }
}
