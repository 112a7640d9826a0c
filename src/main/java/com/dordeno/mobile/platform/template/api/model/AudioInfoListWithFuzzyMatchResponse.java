package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class AudioInfoListWithFuzzyMatchResponse extends BaseResponse {

    /**
     * dataList stays null when the JSON has no data key; an empty array gives an empty list
     * instead.
     */
    @SerializedName("data")
    public List<AudioInfoListWithFuzzyMatchResponse.Data> dataList;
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
        @SerializedName("duration")
        public String duration;
        @SerializedName("author")
        public String author;
        @SerializedName("album")
        public String album;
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
        @SerializedName("copyright")
        public String copyright;
        @SerializedName("extend")
        public String extend;

    }
}
