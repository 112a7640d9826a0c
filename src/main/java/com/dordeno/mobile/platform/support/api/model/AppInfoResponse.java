/*
 * Version records stay untyped maps, so readers look up keys and cast values themselves.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The answer with the app version info of /api/rest/support/versionInfo/queryAppInfo: records as the server sends them.
 */
public class AppInfoResponse extends BaseResponse {
    public List<Map<String, Object>> data;
}
