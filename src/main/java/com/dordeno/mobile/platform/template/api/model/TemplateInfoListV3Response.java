/*
 * A response model for a template list. @SerializedName maps the JSON "data" array to field a and
 * "count" to count. Data is kept under @Keep so shrinking doesn't rename its fields, which must
 * match the JSON keys by name.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Templates of one class (tcid, subTcid) from /api/rest/tc/getTemplateInfoListV3; callers read
 * the list as field a.
 */
public class TemplateInfoListV3Response extends BaseResponse {

    /**
     * The annotation ties the JSON key to this field, so the field can be renamed while the string
     * must stay "data".
     */
    @SerializedName("data")
    public List<Data> a;

    /**
     * This is read from the answer, not computed from a.
     */
    @SerializedName("count")
    public int count;

    @Keep
    public static class Data {
        public String appmaxcode;
        public String appmincode;
        public int templateCountryId;
        public int audioFlag;
        public String author;
        public String channel;
        public int downcount;
        public String downUrl;
        public String duration;
        public String event;
        public int eventchildno;
        public int eventno;
        public String extraInfo;
        public String fileformat;
        public String filename;
        public int filesize;
        public int height;
        public int hotFlag;
        public String icon;
        public int templateId;
        public int newFlag;
        public int recommendFlag;
        public String intro;
        public String lang;
        public int likecount;
        public int orderNo;
        public int points;
        public int previewtype;
        public String previewurl;
        public long publishTime;
        public int sceneCode;
        public String showImg;
        public String subTcid;
        public String tcid;
        public String templateExtend;
        public int templateImgLength;
        public int templateTextLength;
        public String title;
        public String templateCode;
        public int type;
        public int version;
        public int width;
    }
}
