/*
 * Despite its name this is a response model: banner records arrive as untyped maps that the reader
 * casts.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The answer with the banners of /api/rest/support/appConfig/queryBanner: records as the server sends them.
 */
public class BannerConfig extends BaseResponse {
    public List<Map<String, Object>> data;
}
