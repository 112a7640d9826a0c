/*
 * Gson model for the classes inside a template group. Each entry carries a class code and name,
 * language, region, sort number, event string and extend text, and a separate count comes with the
 * list.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateGroupClassResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("extend")
        public String extend;
        @SerializedName("classCode")
        public String classCode;
        @SerializedName("className")
        public String className;
        @SerializedName("lang")
        public String lang;
        @SerializedName("countryCode")
        public String countryCode;
        /**
         * orderNo is a long here, while the other template models bind it as an int.
         */
        @SerializedName("orderNo")
        public long orderNo;
        @SerializedName("event")
        public String event;
    }
}
