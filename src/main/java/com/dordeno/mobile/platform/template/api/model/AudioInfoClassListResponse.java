/*
 * Gson model for a response listing audio items within classes, with dataList filled from the data
 * array and count read beside it. Each Data item first holds fields bound to JSON keys through
 * @SerializedName, then commodity and local fields that carry no annotation, so any JSON mapping
 * for those goes by their Java names.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class AudioInfoClassListResponse extends BaseResponse {

    @SerializedName("data")
    public List<AudioInfoClassListResponse.Data> dataList;
    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("productId")
        public int productId;
        @SerializedName("channelFromClass")
        public String channelFromClass;
        @SerializedName("langFromClass")
        public String langFromClass;
        @SerializedName("countryCodeFromClass")
        public String countryCodeFromClass;
        @SerializedName("audioInfoId")
        public String audioInfoId;

        @SerializedName("audioClassCode")
        public String audioClassCode;

        @SerializedName("platformFromClass")
        public int platformFromClass;
        @SerializedName("audioTypeModel")
        public int audioTypeModel;
        @SerializedName("modelCode")
        public String modelCode;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("lrc")
        public String lrc;
        @SerializedName("aacUrl")
        public String aacUrl;
        @SerializedName("size")
        public int size;
        /**
         * duration is text, not a number, so any arithmetic on it needs parsing first.
         */
        @SerializedName("duration")
        public String duration;
        @SerializedName("author")
        public String author;
        @SerializedName("album")
        public String album;
        @SerializedName("copyright")
        public String copyright;
        @SerializedName("extend")
        public String extend;
        /**
         * auid is a String here, while the other audio info models in this package read it as an
         * int.
         */
        @SerializedName("auid")
        public String auid;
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
        /**
         * orderNoFromRecommend and orderNoFromRelationship are separate keys; the model keeps both
         * and does not pick one.
         */
        @SerializedName("orderNoFromRecommend")
        public int orderNoFromRecommend;
        @SerializedName("orderNoFromRelationship")
        public int orderNoFromRelationship;

        public int type;

        public String commodityCode; // 商品库code

        /**
         * Declared as Number rather than a primitive, so it can stay null when absent, and callers
         * choose intValue or doubleValue when reading it.
         */
        public Number commodityAmount;// 原价

        public Number commodityDiscount; //折后价

        public String currencyCode; // 货币code

        public boolean commodityIsFree; //是否是免费 默认false

        public boolean commodityIsThird; //是否是第三方 默认false

        public String commodityLinkKey;

        public int commodityFlag;

        public String commodityId;

        public String commodityTitle;

        public String commodityDesc;

        public String commodityContent;

        public int commodityType; //  商品类型

        public String commodityPicUrl; // 商品图片地址

        public String commodityName; // 名称

        // 本地扩展字段
        public String localExtend;

    }
}
