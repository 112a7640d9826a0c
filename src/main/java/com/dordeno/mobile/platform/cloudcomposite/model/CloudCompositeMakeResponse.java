/*
 * Holds the server's reply after starting a cloud composite; Gson fills data from the body, and
 * data stays null when the body has no data object.
 */
package com.dordeno.mobile.platform.cloudcomposite.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of a cloud composite request: the task the server started.
 */
public class CloudCompositeMakeResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String businessId;
        public String taskId;
        public String engineCode;
        public String engineMessage;
    }
}
