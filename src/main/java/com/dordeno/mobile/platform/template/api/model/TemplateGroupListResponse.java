/*
 * Gson model for a template group listing, where each entry describes one group with its code, app
 * code range, language, region, channel, platform, timing, banner, order, texts, state and edit
 * flag. Only the JSON key in @SerializedName matters for binding, so a missing key leaves its
 * field at null or zero.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateGroupListResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("groupCode")
        public String groupCode;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("lang")
        public String lang;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("channel")
        public String channel;
        @SerializedName("event")
        public String event;
        /**
         * The JSON key is all lower case (expiretime), unlike publishTime below. Gson matches keys
         * exactly, so this spelling must stay.
         */
        @SerializedName("expiretime")
        public long expiretime;
        @SerializedName("platform")
        public int platform;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("banner")
        public String banner;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("model")
        public String model;
        @SerializedName("title")
        public String title;
        @SerializedName("intro")
        public String intro;
        @SerializedName("newcount")
        public int newcount;
        @SerializedName("publishType")
        public String publishType;
        @SerializedName("icon")
        public String icon;
        @SerializedName("state")
        public int state;

        /**
         * The Java name drops the Group suffix of the JSON key showEditFlagGroup, so search for
         * the key, not the field name, when tracing this value.
         */
        @SerializedName("showEditFlagGroup")
        public int showEditFlag;
        @SerializedName("size")
        public int size;
        @SerializedName("extend")
        public String extend;
    }
}
