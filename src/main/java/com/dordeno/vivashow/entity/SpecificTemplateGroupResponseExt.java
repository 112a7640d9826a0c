/*
 * Gson model of a template list response: a count plus a list of Data records, each describing one
 * template with creator, file, display, ordering and flag fields. Each field's JSON key is fixed
 * by @SerializedName, so Java fields can be renamed without changing the parsed keys. Changing a
 * key string, however, silently stops that field from being filled. Keys absent from the JSON
 * leave fields at Java defaults: 0 for numbers and null for strings and lists.
 */
package com.dordeno.vivashow.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecificTemplateGroupResponseExt {
    /**
     * Parsed as sent; nothing here checks it against the size of data.
     */
    @SerializedName("count")
    public int count;

    /**
     * null when the key is absent, so check before iterating.
     */
    @SerializedName("data")
    public List<Data> data;
    @Keep
    public class Data {

        /**
         * Version bounds are strings, not numbers, so any comparison between them is left to
         * callers.
         */
        @SerializedName("appmaxcode")
        public String appmaxcode;

        @SerializedName("appmincode")
        public String appmincode;

        /**
         * Flag and count fields are plain ints with no range enforced here; a non-numeric JSON
         * value for any int field fails the parse.
         */
        @SerializedName("audioFlag")
        public int audioFlag;

        @SerializedName("auid")
        public int auid;

        @SerializedName("author")
        public String author;

        @SerializedName("banner")
        public String banner;

        @SerializedName("channel")
        public String channel;

        @SerializedName("countryCode")
        public String countryCode;

        @SerializedName("creatorAddress")
        public String creatorAddress;

        @SerializedName("creatorAvatarUrl")
        public String creatorAvatarUrl;

        @SerializedName("creatorBirthday")
        public String creatorBirthday;

        @SerializedName("creatorCountry")
        public String creatorCountry;

        @SerializedName("creatorExtendInfo")
        public String creatorExtendInfo;

        @SerializedName("creatorGender")
        public int creatorGender;

        @SerializedName("creatorId")
        public String creatorId;

        @SerializedName("creatorLanguage")
        public String creatorLanguage;

        @SerializedName("creatorName")
        public String creatorName;

        @SerializedName("downUrl")
        public String downUrl;

        @SerializedName("downcount")
        public int downcount;

        /**
         * Duration arrives as a string, unlike the numeric size fields around it.
         */
        @SerializedName("duration")
        public String duration;

        @SerializedName("event")
        public String event;

        @SerializedName("extend")
        public String extend;

        @SerializedName("extraInfo")
        public String extraInfo;

        @SerializedName("fileformat")
        public String fileformat;

        @SerializedName("filename")
        public String filename;

        /**
         * An int holds sizes up to 2,147,483,647; a larger JSON value fails the parse instead of
         * wrapping.
         */
        @SerializedName("filesize")
        public int filesize;

        @SerializedName("flagForGroup")
        public int flagForGroup;

        @SerializedName("groupCode")
        public String groupCode;

        @SerializedName("height")
        public int height;

        @SerializedName("hotFlag")
        public int hotFlag;

        @SerializedName("icon")
        public String icon;

        @SerializedName("imageInfo")
        public String imageInfo;

        @SerializedName("intro")
        public String intro;

        @SerializedName("isShow")
        public int isShow;

        @SerializedName("lang")
        public String lang;

        @SerializedName("likecount")
        public int likecount;

        @SerializedName("model")
        public String model;

        @SerializedName("newFlag")
        public int newFlag;

        @SerializedName("newcount")
        public int newcount;

        @SerializedName("orderNo")
        public int orderNo;

        @SerializedName("platform")
        public int platform;

        @SerializedName("points")
        public int points;

        @SerializedName("previewtype")
        public int previewtype;

        @SerializedName("previewurl")
        public String previewurl;

        @SerializedName("price")
        public int price;

        @SerializedName("productId")
        public int productId;

        /**
         * Time fields are long, so values above the int limit of 2,147,483,647 still parse.
         */
        @SerializedName("publishTime")
        public long publishTime;

        @SerializedName("publishType")
        public String publishType;

        @SerializedName("recommendFlag")
        public int recommendFlag;

        @SerializedName("sceneCode")
        public int sceneCode;

        @SerializedName("showEditFlag")
        public int showEditFlag;

        @SerializedName("showImg")
        public String showImg;

        @SerializedName("singleTemplateOrderNo")
        public String singleTemplateOrderNo;

        @SerializedName("size")
        public int size;

        @SerializedName("state")
        public int state;

        @SerializedName("subTcid")
        public String subTcid;

        /**
         * The JSON key "number" fills tagId, so when tracing this value, search for the key rather
         * than the field name.
         */
        @SerializedName("number")
        public List<Integer> tagId;

        @SerializedName("tcid")
        public String tcid;

        /**
         * Kept as a string, so codes with leading zeros or letters survive parsing unchanged.
         */
        @SerializedName("templateCode")
        public String templateCode;

        @SerializedName("templateCountryId")
        public int templateCountryId;

        @SerializedName("templateExtend")
        public String templateExtend;

        @SerializedName("templateImgLength")
        public int templateImgLength;

        @SerializedName("templateRule")
        public String templateRule;

        @SerializedName("templateTextLength")
        public int templateTextLength;

        @SerializedName("templateType")
        public int templateType;

        @SerializedName("title")
        public String title;

        @SerializedName("traceId")
        public String traceId;

        @SerializedName("type")
        public int type;

        @SerializedName("version")
        public int version;

        @SerializedName("virFlag")
        public int virFlag;

        @SerializedName("virUrl")
        public String virUrl;

        @SerializedName("width")
        public int width;

        @SerializedName("wordInfo")
        public String wordInfo;

        /**
         * The FromTemplate, FromInfo and FromTemplateInfo keys are separate JSON values alongside
         * the plain ones above, for example orderNo, orderNoFromInfo and orderNoFromTemplate.
         * Nothing here merges them or prefers one over another.
         */
        @SerializedName("appmincodeFromTemplate")
        public String appmincodeFromTemplate;

        @SerializedName("appmaxcodeFromTemplate")
        public String appmaxcodeFromTemplate;

        @SerializedName("eventFromTemplateInfo")
        public String eventFromTemplateInfo;

        @SerializedName("extendFromTemplateInfoCountry")
        public String extendFromTemplateInfoCountry;

        @SerializedName("orderNoFromInfo")
        public int orderNoFromInfo;

        @SerializedName("orderNoFromTemplate")
        public int orderNoFromTemplate;

        /**
         * expireTime and expireTimeFromTemplate are distinct keys; both are long.
         */
        @SerializedName("expireTime")
        public long expireTime;

        @SerializedName("publishTimeFromTemplate")
        public long publishTimeFromTemplate;


        @SerializedName("expireTimeFromTemplate")
        public long expireTimeFromTemplate;


        @SerializedName("iconFromTemplate")
        public String iconFromTemplate;

        @SerializedName("modelFromTemplate")
        public String modelFromTemplate;

        @SerializedName("stateFromTemplate")
        public int stateFromTemplate;

        @SerializedName("introFromTemplate")
        public String introFromTemplate;

        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;


    }
}
