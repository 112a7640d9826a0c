/*
 * Gson model for one template roll: data is a single object, not a list, even though a count key
 * is read beside it. Each field is bound to its JSON key through @SerializedName.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class SpecificTemplateRollResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;
    /**
     * count is read as its own key; with a single data object, nothing here ties it to a number of
     * items.
     */
    @SerializedName("count")
    public int count;

    @Keep
    public class Data {
        @SerializedName("productId")
        public int productId;
        @SerializedName("templateRollCode")
        public String templateRollCode;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("channel")
        public String channel;
        @SerializedName("lang")
        public String lang;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("platform")
        public int platform;
        @SerializedName("event")
        public String event;
        @SerializedName("icon")
        public String icon;
        @SerializedName("wordInfo")
        public String wordInfo;
        @SerializedName("version")
        public int version;
        @SerializedName("imageInfo")
        public String imageInfo;
        @SerializedName("downUrl")
        public String downUrl;
        @SerializedName("filesize")
        public int filesize;
        @SerializedName("extend")
        public String extend;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("countryCode")
        public String countryCode;
        /**
         * appmincode and appmaxcode are Strings, so parse them before any numeric comparison.
         */
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("price")
        public int price;
        @SerializedName("isShow")
        public int isShow;
        /**
         * tagIds is a List of Integer that stays null when the key is missing; the group model
         * reads its list from the key number.
         */
        @SerializedName("tagIds")
        public List<Integer> tagIds;
        /**
         * publishTime is a long, read after expireTime but not checked against it.
         */
        @SerializedName("publishTime")
        public long publishTime;
    }
}
