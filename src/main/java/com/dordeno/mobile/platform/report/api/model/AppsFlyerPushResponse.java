/*
 * The response model of ReportApi.pushAppsFlyerId. Besides the attribution fields, data can carry
 * a deep link typed as DeepLinkConfigVO.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/** Answer of the AppsFlyer id push: the install's media source and campaign as AppsFlyer knows them. */
public class AppsFlyerPushResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String mediaSource;
        public String campaign;
        public String afAdset;
        public String afAd;
        public DeepLinkConfigVO deepLinkConfigVO;
    }
}
