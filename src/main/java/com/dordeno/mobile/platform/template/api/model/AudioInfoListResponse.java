/*
 * Gson model for a list of audio items: the data array fills dataList with Data entries and count
 * is read next to it. Each field is bound to its JSON key with @SerializedName.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class AudioInfoListResponse extends BaseResponse {

    @SerializedName("data")
    public List<AudioInfoListResponse.Data> dataList;
    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("productId")
        public int productId;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("audioInfoId")
        public String audioInfoId;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("lrc")
        public String lrc;
        @SerializedName("size")
        public int size;
        /**
         * duration arrives as a String while size is an int, so the two need different handling.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("author")
        public String author;
        @SerializedName("album")
        public String album;
        /**
         * auid is read as an int here, unlike the String auid in AudioInfoClassListResponse.Data;
         * a non-numeric value in the JSON would fail to parse.
         */
        @SerializedName("auid")
        public int auid;
        @SerializedName("name")
        public String name;
        @SerializedName("coverUrl")
        public String coverUrl;
        @SerializedName("audioUrl")
        public String audioUrl;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("state")
        public int state;

    }
}
