/*
 * HD export settings arrive as untyped maps, one per record, so readers look up keys and cast
 * values.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The answer with the HD export settings of /api/rest/support/appConfig/queryHdConfig: records as the server sends them.
 */
public class HDConfigResponse extends BaseResponse {
    public List<Map<String, Object>> data;
}
