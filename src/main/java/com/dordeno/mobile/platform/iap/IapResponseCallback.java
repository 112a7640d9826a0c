package com.dordeno.mobile.platform.iap;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

// 接收 IapApi 各接口的响应（包括 HTTP 错误）
public interface IapResponseCallback {
    /**
     * Also called for HTTP errors; IapApi ignores the return value.
     */
    boolean onResponse(BaseResponse response);
}
