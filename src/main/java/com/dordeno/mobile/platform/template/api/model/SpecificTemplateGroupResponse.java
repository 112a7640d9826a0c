/*
 * Gson model for a list of templates in a group: data fills dataList and count sits beside it.
 * Each Data item mixes fields of the group entry with fields whose names end in FromTemplate or
 * FromInfo, which arrive as separate JSON keys and are never merged by this class. Data is static
 * and Serializable, so an item can be passed on with Java serialization; its fields are
 * primitives, Strings and one List of Integer. Every field is bound to its JSON key through
 * @SerializedName.
 */
package com.dordeno.mobile.platform.template.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SpecificTemplateGroupResponse extends BaseResponse {
    @SerializedName("data")
    public List<SpecificTemplateGroupResponse.Data> dataList;
    /**
     * count is its own key and need not equal dataList.size().
     */
    @SerializedName("count")
    public int count;

    @Keep
    public static class Data implements Serializable {
        @SerializedName("productId")
        public int productId;
        /**
         * tcid and subTcid are Strings here, as in the info and roll models.
         */
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("channel")
        public String channel;
        @SerializedName("lang")
        public String lang;
        @SerializedName("sceneCode")
        public int sceneCode;
        @SerializedName("platform")
        public int platform;
        @SerializedName("title")
        public String title;
        @SerializedName("icon")
        public String icon;
        @SerializedName("banner")
        public String banner;
        @SerializedName("intro")
        public String intro;
        @SerializedName("version")
        public int version;
        /**
         * publishTime and expireTime are longs; this model does not check their order.
         */
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("downUrl")
        public String downUrl;
        @SerializedName("previewurl")
        public String previewurl;
        @SerializedName("previewtype")
        public int previewtype;
        @SerializedName("fileformat")
        public String fileformat;
        @SerializedName("filesize")
        public int filesize;
        @SerializedName("extend")
        public String extend;
        @SerializedName("wordInfo")
        public String wordInfo;
        @SerializedName("imageInfo")
        public String imageInfo;
        /**
         * downcount is an int here but a String in SpecificTemplateInfoResponse.Data.
         */
        @SerializedName("downcount")
        public int downcount;
        @SerializedName("likecount")
        public int likecount;
        @SerializedName("newcount")
        public int newcount;
        @SerializedName("recommendFlag")
        public int recommendFlag;
        @SerializedName("model")
        public String model;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("orderNo")
        public int orderNo;
        @SerializedName("event")
        public String event;
        @SerializedName("showImg")
        public String showImg;
        /**
         * appmincode and appmaxcode are Strings, so any version comparison must parse them first;
         * comparing them as text orders "10" before "9".
         */
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("appmaxcode")
        public String appmaxcode;
        @SerializedName("filename")
        public String filename;
        @SerializedName("auid")
        public int auid;
        /**
         * The field is called tagId but is filled from the JSON key number; the roll model reads a
         * similar list from tagIds.
         */
        @SerializedName("number")
        public List<Integer> tagId;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("groupCode")
        public String groupCode;
        @SerializedName("duration")
        public String duration;
        /**
         * templateImgLength and templateTextLength are plain ints and read 0 when the key is
         * missing.
         */
        @SerializedName("templateImgLength")
        public int templateImgLength;
        @SerializedName("templateTextLength")
        public int templateTextLength;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        @SerializedName("size")
        public int size;
        @SerializedName("state")
        public int state;
        /**
         * creatorId is a long; the creator fields after it are all Strings, including
         * creatorBirthday.
         */
        @SerializedName("creatorId")
        public long creatorId;
        @SerializedName("creatorName")
        public String creatorName;
        @SerializedName("creatorAvatarUrl")
        public String creatorAvatarUrl;
        @SerializedName("creatorGender")
        public String creatorGender;
        @SerializedName("creatorBirthday")
        public String creatorBirthday;
        @SerializedName("creatorPhone")
        public String creatorPhone;
        @SerializedName("creatorLanguage")
        public String creatorLanguage;
        @SerializedName("creatorCountry")
        public String creatorCountry;
        @SerializedName("creatorAddress")
        public String creatorAddress;
        @SerializedName("creatorExtendInfo")
        public String creatorExtendInfo;
        @SerializedName("publishType")
        public String publishType;
        @SerializedName("extraInfo")
        public String extraInfo;
        @SerializedName("points")
        public int points;
        @SerializedName("price")
        public int price;
        @SerializedName("hotFlag")
        public int hotFlag;
        /**
         * orderNoFromInfo, orderNo and orderNoFromTemplate are three separate order keys; choosing
         * which one to sort by is left to callers.
         */
        @SerializedName("orderNoFromInfo")
        public int orderNoFromInfo;
        @SerializedName("flagForGroup")
        public int flagForGroup;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("isShow")
        public int isShow;
        @SerializedName("orderNoFromTemplate")
        public int orderNoFromTemplate;
        @SerializedName("templateRule")
        public String templateRule;
        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;
        @SerializedName("iconFromTemplate")
        public String iconFromTemplate;
        @SerializedName("introFromTemplate")
        public String introFromTemplate;
        /**
         * These template-level times are longs and sit beside publishTime and expireTime above
         * without being merged into them.
         */
        @SerializedName("publishTimeFromTemplate")
        public long publishTimeFromTemplate;
        @SerializedName("expireTimeFromTemplate")
        public long expireTimeFromTemplate;
        @SerializedName("appmincodeFromTemplate")
        public String appmincodeFromTemplate;
        @SerializedName("appmaxcodeFromTemplate")
        public String appmaxcodeFromTemplate;
        @SerializedName("modelFromTemplate")
        public String modelFromTemplate;
        @SerializedName("stateFromTemplate")
        public int stateFromTemplate;
        /**
         * audioFlag, virFlag and showEditFlag are ints, so the JSON must give numbers, not true or
         * false.
         */
        @SerializedName("audioFlag")
        public int audioFlag;
        @SerializedName("templateCountryId")
        public int templateCountryId;
        @SerializedName("extendFromTemplateInfoCountry")
        public String extendFromTemplateInfoCountry;
        @SerializedName("templateExtend")
        public String templateExtend;
        @SerializedName("templateType")
        public int templateType;
        /**
         * templateType and type are separate int keys.
         */
        @SerializedName("type")
        public int type;
        @SerializedName("showEditFlag")
        public int showEditFlag;
        @SerializedName("virFlag")
        public int virFlag;
        @SerializedName("virUrl")
        public String virUrl;
        /**
         * The explicit 0 equals the int default, so a missing key leaves 0 either way.
         */
        @SerializedName("templateProduceSourceType")
        public int templateProduceSourceType = 0;
        /**
         * singleTemplateOrderNo is a String, unlike the int order numbers above, so sorting by it
         * needs parsing.
         */
        @SerializedName("singleTemplateOrderNo")
        public String singleTemplateOrderNo;
        @SerializedName("eventFromTemplateInfo")
        public String eventFromTemplateInfo;
        @SerializedName("author")
        public String author;
    }
}
