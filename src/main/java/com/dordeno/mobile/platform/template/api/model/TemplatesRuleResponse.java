/*
 * A response model with one Data per asked template code, pairing each code with its rule text.
 * @Keep and @SerializedName pin the JSON names, so the fields can be renamed or shrunk without
 * breaking parsing.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * The rule (formula) of each asked template code, from /api/rest/tc/getTemplatesRule.
 */
public class TemplatesRuleResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    @Keep
    public static class Data {
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("rule")
        public String rule;
    }
}
