/*
 * A response model of switches and A-B tags. efficacyList keeps each switch as an untyped map, so
 * readers look up keys and cast values themselves.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;
import java.util.Map;

/**
 * The app's efficacy switches and A-B tags of /api/rest/support/efficacy/queryEfficacy.
 */
public class AppConfigResponse extends BaseResponse {
    public Data data;

    public static class Data {
        /** One entry per switch, as the server sends it (key, value ...). */
        public List<Map<String, Object>> efficacyList;
        /** The A-B test tags of this user, as one text. */
        public String abTagList;
    }
}
