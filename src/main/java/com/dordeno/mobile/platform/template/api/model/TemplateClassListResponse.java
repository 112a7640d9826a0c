/*
 * Gson model for a template class listing, where each entry describes one class with its id,
 * texts, icon, app code range, channel, platform, language, region, counts, ordering and display
 * flags. Gson fills the public fields by reflection from the JSON keys named in @SerializedName.
 * Renaming a Java field is therefore harmless, but changing an annotation string breaks binding.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

@Keep
public class TemplateClassListResponse extends BaseResponse {

    @SerializedName("count")
    public int count;
    @SerializedName("data")
    public List<Data> data;

    @Keep
    public class Data {

        @SerializedName("tcid")
        public String tcid;
        @SerializedName("title")
        public String title;
        @SerializedName("intro")
        public String intro;

        @SerializedName("icon")
        public String icon;
        /**
         * The app code bounds arrive as strings, not numbers, so any range comparison must parse
         * them first.
         */
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("channel")
        public String channel;
        @SerializedName("platform")
        public int platform;
        @SerializedName("lang")
        public String lang;
        @SerializedName("extend")
        public String extend;
        @SerializedName("state")
        public int state;
        @SerializedName("parentTcid")
        public String parentTcid;
        @SerializedName("totalqty")
        public int totalqty;
        /**
         * newqty is a float while totalqty is an int, so a JSON value with a fraction binds here
         * but would fail to parse into totalqty.
         */
        @SerializedName("newqty")
        public float newqty;
        @SerializedName("publishTime")
        public long publishTime;

        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("recommendFlag")
        public int recommendFlag;
        @SerializedName("productId")
        public int productId;
        @SerializedName("orderType")
        public String orderType;
        @SerializedName("hotFlag")
        public int hotFlag;
        @SerializedName("newFlag")
        public int newFlag;
    }
}
