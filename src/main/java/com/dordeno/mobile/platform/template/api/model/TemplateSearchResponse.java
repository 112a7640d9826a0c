/*
 * Gson model for template search results, where each entry describes one template with its code,
 * display texts and icon, class ids, download and preview URLs, version, size, dimensions, author,
 * points, scene, audio and preview flags, and counts. Keys such as titleFromTemplate or
 * orderNoFromInfo are JSON names bound exactly as written. The count arrives separately from the
 * list.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class TemplateSearchResponse extends BaseResponse {

    @SerializedName("data")
    public List<Data> dataList;

    @SerializedName("count")
    public int count;

    @Keep
    public class Data {

        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;
        @SerializedName("introFromTemplate")
        public String introFromTemplate;
        @SerializedName("iconFromTemplate")
        public String iconFromTemplate;
        @SerializedName("lang")
        public String lang;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("eventFromTemplateInfo")
        public String eventFromTemplateInfo;
        @SerializedName("orderNoFromInfo")
        public int orderNoFromInfo;
        @SerializedName("downUrl")
        public String downUrl;
        @SerializedName("version")
        public int version;
        /**
         * size and duration below are Strings, not numbers, so any arithmetic on them needs
         * parsing first.
         */
        @SerializedName("size")
        public String size;
        @SerializedName("templateExtend")
        public String templateExtend;
        /**
         * The image and text lengths are ints that default to 0 when their keys are absent.
         */
        @SerializedName("templateImgLength")
        public int templateImgLength;
        @SerializedName("templateTextLength")
        public int templateTextLength;
        @SerializedName("previewUrl")
        public String previewUrl;
        /**
         * width and height are ints and a missing key leaves them at 0, so dividing by them for an
         * aspect ratio needs a guard.
         */
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("author")
        public String author;
        @SerializedName("points")
        public int points;
        @SerializedName("templateRule")
        public String templateRule;
        @SerializedName("duration")
        public String duration;
        @SerializedName("showImage")
        public String showImage;
        @SerializedName("sceneName")
        public String sceneName;
        @SerializedName("sceneCode")
        public String sceneCode;
        @SerializedName("audioFlag")
        public int audioFlag;
        @SerializedName("previewType")
        public int previewType;
        @SerializedName("downCount")
        public int downCount;
        @SerializedName("likeCount")
        public int likeCount;
        @SerializedName("flag")
        public int flag;
    }
}
