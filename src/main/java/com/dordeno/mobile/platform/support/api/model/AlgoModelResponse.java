/*
 * Records stay untyped maps, so readers cast each value themselves; this class fixes no field
 * names.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The answer with the algorithm model of /api/rest/support/algoModel/query: records as the server sends them.
 */
public class AlgoModelResponse extends BaseResponse {
    public List<Map<String, Object>> data;
}
