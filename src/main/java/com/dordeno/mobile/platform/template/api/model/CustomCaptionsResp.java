/*
 * Gson model for a data array of title and content pairs; with no @SerializedName, each JSON key
 * must equal its Java field name.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

@Keep
public class CustomCaptionsResp extends BaseResponse {
    public List<Data> data;

    @Keep
    public static class Data {
        public String title;
        public String content;
    }
}
