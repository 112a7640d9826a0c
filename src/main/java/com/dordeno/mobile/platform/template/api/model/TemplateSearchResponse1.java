/*
 * Gson model for a paged search reply whose entries mix commodity, audio and class fields in one
 * flat record, with a type number alongside them. hasMore is read from the reply, not computed
 * from count or the list size.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateSearchResponse1 extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @SerializedName("hasMore")
    public boolean hasMore;

    @Keep
    public class Data {
        public int type;
        public String langFromClass;
        public String countryCodeFromClass;
        public String commodityName;
        public String commodityContent;
        public String commodityDesc;
        public int commodityFlag;
        public String channelFromClass;
        public String duration;
        public int size;
        public int state;
        public int newFlag;
        public String name;
        public String commodityId;
        public String modelCode;
        public String coverUrl;
        public String commodityPicUrl;
        public String extend;
        public int platformFromClass;
        /**
         * Both times bind as doubles, unlike the long times in the other template models, so they
         * need a cast before any integer use.
         */
        public double publishTime;
        public double expireTime;
        public int productId;
        /**
         * Boolean fields default to false when their keys are missing.
         */
        public boolean commodityIsFree;
        public boolean purchased;
        public String audioInfoId;
        public String lrc;
        public String aacUrl;
        public String audioUrl;
        public String audioClassCode;
        public String album;
        public String author;
        public String copyright;
        public int commodityType;
        public String commodityLinkKey;
        public String commodityCode;
        public double commodityDiscount;
        public boolean commodityIsThird;
        public String commodityExtend;
        public int commodityAmount;
        public String commodityTitle;
        public String currencyCode;
        public int audioTypeModel;
        public int orderNoFromRecommend;
        public int orderNoFromRelationship;
    }
}
