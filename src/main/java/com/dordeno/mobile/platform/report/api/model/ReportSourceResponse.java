/*
 * The deep link sits under data.deepLinkResponse, typed DeepLinkConfigVO, so readers go through
 * data first.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/** Answer of the install-source report: the deep link the source asks for, if any. */
public class ReportSourceResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public DeepLinkConfigVO deepLinkResponse;
    }
}
