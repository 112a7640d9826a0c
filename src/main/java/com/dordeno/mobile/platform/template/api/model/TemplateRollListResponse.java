/*
 * Gson model for a template roll listing, where each entry carries its class and subclass ids,
 * icon, download URL and file size, app code range, targeting fields, timing, order, visibility,
 * price, product and tag data, and a version. The count travels beside the list, and the entries
 * are plain public fields with no validation.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateRollListResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("tcid")
        public String tcid;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("icon")
        public String icon;
        @SerializedName("downUrl")
        public String downUrl;
        /**
         * filesize is bound as an int, so a JSON value beyond the int range or with a fraction
         * fails to parse.
         */
        @SerializedName("filesize")
        public int filesize;
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("event")
        public String event;
        @SerializedName("channel")
        public String channel;
        @SerializedName("platform")
        public int platform;
        @SerializedName("lang")
        public String lang;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("isShow")
        public int isShow;
        @SerializedName("extend")
        public String extend;
        @SerializedName("templateRollCode")
        public String templateRollCode;
        @SerializedName("price")
        public int price;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("productId")
        public int productId;
        /**
         * Tag ids bind to boxed Integers, so a JSON null element stays null inside the list and
         * unboxing it would throw.
         */
        @SerializedName("tagIds")
        public List<Integer> tagIds;
        @SerializedName("wordInfo")
        public String wordInfo;
        @SerializedName("imageInfo")
        public String imageInfo;
        @SerializedName("version")
        public int version;
    }
}
