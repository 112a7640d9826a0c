/*
 * Gson model for template categories, where data is an object holding count and list rather than a
 * bare array.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class ProjectTemplateCategoryResponse extends BaseResponse {

    @SerializedName("data")
    public ProjectTemplateCategoryResponse.DataBean dataBean;

    public class DataBean {

        @SerializedName("count")
        public int count;
        /**
         * Each Data entry has an id, a name and orderNo; this model does not sort by orderNo, so
         * the list keeps the JSON order.
         */
        @SerializedName("list")
        public List<DataBean.Data> list;

        @Keep
        public class Data {

            @SerializedName("classificationId")
            public int classificationId;
            @SerializedName("orderNo")
            public int orderNo;
            @SerializedName("classificationName")
            public String classificationName;

        }
    }
}
