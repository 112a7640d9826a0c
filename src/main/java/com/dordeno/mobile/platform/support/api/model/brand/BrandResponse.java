/*
 * Brand settings arrive as untyped maps, one per record, so readers look up keys and cast values
 * themselves.
 */
package com.dordeno.mobile.platform.support.api.model.brand;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The answer with the brand settings of /api/rest/support/appConfig/queryBrand: records as the
 * server sends them.
 */
public class BrandResponse extends BaseResponse {
    public List<Map<String, Object>> data;
}
