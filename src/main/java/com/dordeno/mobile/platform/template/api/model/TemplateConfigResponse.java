/*
 * Gson model pairing each template code with its configuration, with a count that arrives beside
 * the list.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

@Keep
public class TemplateConfigResponse extends BaseResponse {

    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<Data> data;

    @Keep
    public static class Data {

        @SerializedName("templateCode")
        public String templateCode;
        /**
         * Typed as Object, so Gson picks the shape at runtime: a JSON object becomes a map, an
         * array becomes a list and a number becomes a Double.
         */
        @SerializedName("configMap")
        public Object configMap;
    }
}
