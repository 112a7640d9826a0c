/*
 * Gson model for a response that lists audio classes: the data array is read into dataList, one
 * Data per class, and count sits beside it at the top level. Every field names its JSON key
 * through @SerializedName, so a Java field can be renamed without changing the key it reads.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class AudioClassListResponse extends BaseResponse {

    /**
     * Stays null when the JSON has no data key, so check it before looping.
     */
    @SerializedName("data")
    public List<AudioClassListResponse.Data> dataList;
    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("productId")
        public int productId;
        @SerializedName("channel")
        public String channel;
        @SerializedName("lang")
        public String lang;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("className")
        public String className;
        @SerializedName("coverUrl")
        public String coverUrl;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("state")
        public int state;
        /**
         * Kept as an int, so the JSON must hold a number here, not true or false.
         */
        @SerializedName("isRecommend")
        public int isRecommend;
        @SerializedName("audioClassCode")
        public String audioClassCode;
        @SerializedName("modelCode")
        public String modelCode;
        @SerializedName("copyrightFlag")
        public int copyrightFlag;
        @SerializedName("platform")
        public int platform;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("extend")
        public String extend;

    }
}
