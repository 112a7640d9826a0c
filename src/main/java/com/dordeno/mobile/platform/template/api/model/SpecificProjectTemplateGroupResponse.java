/*
 * Gson model for a group of project templates: data is an object whose list holds Data items, and
 * count is read both at the top level and inside data. Data implements Serializable, so an item
 * can be written with Java serialization, for example into an Intent or Bundle; every field it
 * declares is a primitive or a String. Fields are bound to JSON keys by @SerializedName.
 */
package com.dordeno.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SpecificProjectTemplateGroupResponse extends BaseResponse {

    @SerializedName("data")
    public DataBean dataBean;
    /**
     * This top-level count and DataBean.count come from different JSON levels and are read
     * independently; nothing here keeps them equal.
     */
    @SerializedName("count")
    public int count;

    public static class DataBean {

        @SerializedName("count")
        public int count;
        @SerializedName("list")
        public List<DataBean.Data> list;

        public static class Data implements Serializable {

            @SerializedName("videoUrl")
            public String videoUrl;
            /**
             * advertiseLock, appMinVersion, tag and isPro are ints, so the JSON must carry numbers
             * for them, not booleans.
             */
            @SerializedName("advertiseLock")
            public int advertiseLock;
            @SerializedName("appMinVersion")
            public int appMinVersion;
            @SerializedName("tag")
            public int tag;
            @SerializedName("projectTemplateType")
            public int projectTemplateType;
            @SerializedName("projectId")
            public String projectId;
            @SerializedName("id")
            public int id;
            /**
             * commodityIsFree and commodityIsThird are booleans and read false when the key is
             * missing.
             */
            @SerializedName("commodityIsFree")
            public boolean commodityIsFree;
            @SerializedName("commodityIsThird")
            public boolean commodityIsThird;
            @SerializedName("commodityType")
            public int commodityType;
            /**
             * Prices are floats here, whereas AudioInfoClassListResponse.Data keeps its commodity
             * prices as Number.
             */
            @SerializedName("commodityAmount")
            public float commodityAmount;
            @SerializedName("commodityDiscount")
            public float commodityDiscount;
            @SerializedName("currencyCode")
            public String currencyCode;
            @SerializedName("commodityCode")
            public String commodityCode;
            @SerializedName("commodityId")
            public String commodityId;
            @SerializedName("vccProjectUrl")
            public String vccProjectUrl;
            @SerializedName("title")
            public String title;
            @SerializedName("commodityTitle")
            public String commodityTitle;
            @SerializedName("description")
            public String description;
            @SerializedName("commodityDesc")
            public String commodityDesc;
            /**
             * creatorId is a long, so ids beyond the int range still fit.
             */
            @SerializedName("creatorId")
            public long creatorId;
            @SerializedName("nickname")
            public String nickname;
            @SerializedName("avatarUrl")
            public String avatarUrl;
            @SerializedName("author")
            public String author;
            @SerializedName("authorUrl")
            public String authorUrl;
            @SerializedName("commodityPicUrl")
            public String commodityPicUrl;
            @SerializedName("orderNo")
            public int orderNo;
            @SerializedName("event")
            public String event;
            /**
             * publishTime and endTime are longs; the model does not compare them or check that one
             * precedes the other.
             */
            @SerializedName("publishTime")
            public long publishTime;
            @SerializedName("endTime")
            public long endTime;
            @SerializedName("useCount")
            public int useCount;
            @SerializedName("isPro")
            public int isPro;
            @SerializedName("shareUrl")
            public String shareUrl;
            @SerializedName("traceId")
            public String traceId;
            /**
             * extendInfo, commodityExtend and extend are separate raw strings; none is parsed into
             * fields here.
             */
            @SerializedName("extendInfo")
            public String extendInfo;
            @SerializedName("commodityContent")
            public String commodityContent;
            @SerializedName("commodityExtend")
            public String commodityExtend;
            @SerializedName("extend")
            public String extend;
            /**
             * videoParameters, feedParameters and detailParameters are kept as raw strings,
             * unparsed.
             */
            @SerializedName("videoParameters")
            public String videoParameters;
            @SerializedName("feedParameters")
            public String feedParameters;
            @SerializedName("detailParameters")
            public String detailParameters;
            @SerializedName("detailUrl")
            public String detailUrl;
            @SerializedName("feedUrl")
            public String feedUrl;
            @SerializedName("codeName")
            public String codeName;
            /**
             * vvcCreateId is a String while creatorId above is a long; they are different keys.
             */
            @SerializedName("vvcCreateId")
            public String vvcCreateId;

        }
    }
}
