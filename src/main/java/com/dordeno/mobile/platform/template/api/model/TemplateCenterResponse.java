/*
 * Gson model for a template-center reply listing groups, each with a code, title, intro, model,
 * cover image and several flags. The count arrives separately from the list and is not checked
 * against the list's size.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateCenterResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("groupCode")
        public String groupCode;
        @SerializedName("title")
        public String title;
        @SerializedName("intro")
        public String intro;
        @SerializedName("model")
        public String model;
        @SerializedName("flagForGroup")
        public int flagForGroup;
        @SerializedName("coverUrl")
        public String coverUrl;
        @SerializedName("recommendFlag")
        public int recommendFlag;
        @SerializedName("hotFlag")
        public int hotFlag;
        /**
         * Declared as a String, unlike the integer flags above, so callers must compare it as text
         * rather than as a number.
         */
        @SerializedName("newFlag")
        public String newFlag;
    }
}
