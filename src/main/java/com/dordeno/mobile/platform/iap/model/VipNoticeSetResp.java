/*
 * Gson fills data loosely, giving maps for objects and doubles for every number.
 */
package com.dordeno.mobile.platform.iap.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Answer of the commerce server (IapApi); data as the server sends it.
 */
public class VipNoticeSetResp extends BaseResponse {
    public Object data;
}
