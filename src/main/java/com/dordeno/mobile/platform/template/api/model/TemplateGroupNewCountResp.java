/*
 * Gson model for a group's new-template count and codes. With no @SerializedName, the field names
 * themselves are the JSON keys.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

@Keep
public class TemplateGroupNewCountResp extends BaseResponse {
    public Data data;

    @Keep
    public static class Data {
        public int newCount;
        public List<String> templateCodes;
    }
}
