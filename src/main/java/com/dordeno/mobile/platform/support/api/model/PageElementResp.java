/*
 * Page elements arrive as untyped maps, one per record, so readers look up keys and cast values.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The answer with the page elements of /api/rest/support/app_page_info/query_element: records as the server sends them.
 */
public class PageElementResp extends BaseResponse {
    public List<Map<String, Object>> data;
}
