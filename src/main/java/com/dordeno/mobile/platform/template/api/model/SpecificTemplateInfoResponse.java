/*
 * Gson model for the details of a single template, read from a data object rather than a list. Its
 * Data shares many keys with SpecificTemplateGroupResponse.Data but declares some with other
 * types, such as downcount as a String, and adds ids such as templateId, tmplId and managerId.
 * Each field is bound to its JSON key by @SerializedName.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class SpecificTemplateInfoResponse extends BaseResponse {
    /**
     * data stays null when the response has no data key, so check it before reading fields.
     */
    @SerializedName("data")
    public Data data;

    @Keep
    public class Data {
        @SerializedName("templateExtend")
        public String templateExtend;
        @SerializedName("version")
        public int version;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("channel")
        public String channel;
        @SerializedName("lang")
        public String lang;
        @SerializedName("event")
        public String event;
        /**
         * eventno and eventchildno are ints that sit beside the event string; the model does not
         * link them.
         */
        @SerializedName("eventno")
        public int eventno;
        @SerializedName("eventchildno")
        public int eventchildno;
        @SerializedName("icon")
        public String icon;
        @SerializedName("title")
        public String title;
        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;
        @SerializedName("previewurl")
        public String previewurl;
        @SerializedName("previewtype")
        public int previewtype;
        @SerializedName("intro")
        public String intro;
        @SerializedName("duration")
        public String duration;
        @SerializedName("fileformat")
        public String fileformat;
        @SerializedName("filesize")
        public int filesize;
        @SerializedName("filename")
        public String filename;
        @SerializedName("extend")
        public String extend;
        /**
         * downcount is a String here, so it must be parsed before any arithmetic; the group model
         * reads it as an int.
         */
        @SerializedName("downcount")
        public String downcount;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("recommendFlag")
        public int recommendFlag;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("showImg")
        public String showImg;
        @SerializedName("downUrl")
        public String downUrl;
        /**
         * appmincode and appmaxcode are Strings; compared as text, "10" sorts before "9", so parse
         * them before comparing.
         */
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("type")
        public int type;
        @SerializedName("author")
        public String author;
        /**
         * publishTime is a long; unlike the group model, there is no expireTime here.
         */
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("templateRule")
        public String templateRule;
        /**
         * 模板所需照片数
         */
        @SerializedName("templateImgLength")
        public int templateImgLength;
        @SerializedName("likecount")
        public int likecount;
        @SerializedName("audioFlag")
        public int audioFlag;
        @SerializedName("templateCountryId")
        public int templateCountryId;
        @SerializedName("points")
        public int points;
        @SerializedName("hotFlag")
        public int hotFlag;
        /**
         * templateId, templateCode and tmplId are three separate keys, two ints and a String, read
         * side by side.
         */
        @SerializedName("templateId")
        public int templateId;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("tmplId")
        public int tmplId;
        /**
         * managerId is a long, so ids beyond the int range fit.
         */
        @SerializedName("managerId")
        public long managerId;
        @SerializedName("state")
        public int state;
        @SerializedName("platform")
        public int platform;
        @SerializedName("productId")
        public int productId;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("virFlag")
        public int virFlag;
        @SerializedName("virUrl")
        public String virUrl;
        @SerializedName("extraInfo")
        public String extraInfo;
        /**
         * sceneCode is an int, as in the group model.
         */
        @SerializedName("sceneCode")
        public int sceneCode;
    }
}
