/*
 * Carries the same three action fields as DeepLinkConfigVO and ReportVCMResponse.Data, but as its
 * own nested Data type.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of ReportApi.changeLink: the action the app is to take (todo code, its content, extra).
 */
public class ChangeLinkResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String todocode;
        public String todocontent;
        public String extra;
    }
}
