/*
 * Describes how ads are placed in the template list: a master switch, per-group ad positions, a
 * new-user protection window, an interval between ad slots, a time gap and an ad type. Each field
 * is bound to a JSON key through Gson @SerializedName, and the field initializers supply the
 * defaults when an instance is built through its constructor. isOpen combines the switch with the
 * inherited isPro check. testValue builds a fixed instance with the switch on and three groups.
 */
package com.dordeno.vivashow.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板页广告控制开关
 */
public class TemplateListAdConfig extends BaseAdConfig implements Serializable {

    //单局广告总开关，默认关闭
    @SerializedName(value = "adSwitch")
    private String adSwitch = "close";


    //组件广告id和广告出现的abTest
    @SerializedName(value = "groupAdConfigList")
    private List<GroupAdConfig> groupAdConfigList = getDefaultList();

    //新用户保护时长（单位：小时）, 默认为0
    @SerializedName(value = "hourNewUserProtection")
    private int hourNewUserProtection = 0;

    //广告出块频率，默认26个位置刷一条
    @SerializedName(value = "adSegmentation")
    private int adSegmentation = 26;

    //模板广告展示的时间间隔(单位:小时),默认24小时
    @SerializedName(value = "hourAdSegmentation")
    private int hourAdSegmentation = 24;

    //模板广告展示的广告类型，默认为1
    @SerializedName(value = "adType")
    private int adType = 1;


    /**
     * This field has no setter, unlike the other numeric fields.
     */
    public int getAdType() {
        return adType;
    }

    /**
     * Called from a field initializer, so it runs for each new instance before any constructor
     * body. Each entry pairs a group id with a comma separated position string, here "5,10" for
     * all six groups.
     */
    private List<GroupAdConfig> getDefaultList() {
        List<GroupAdConfig> list = new ArrayList<>();
        list.add(new GroupAdConfig(2020090217202271659L,"5,10"));
        list.add(new GroupAdConfig(202005141914255510L,"5,10"));
        list.add(new GroupAdConfig(2021042219465617241L,"5,10"));
        list.add(new GroupAdConfig(2021051314432593567L,"5,10"));
        list.add(new GroupAdConfig(20220113143145437L,"5,10"));
        list.add(new GroupAdConfig(2021110216590624962L,"5,10"));
        return list;
    }

    /**
     * 测试数据
     */
    public static TemplateListAdConfig testValue() {

        TemplateListAdConfig value = new TemplateListAdConfig();
        // Only the switch and the group list differ from the defaults; segmentation, protection,
        // time gap and ad type keep their initializers.
        value.adSwitch = "open";

        List<GroupAdConfig> list = new ArrayList<>();
        list.add(new GroupAdConfig(202003041457216518L, "2,3,4"));
        list.add(new GroupAdConfig(202001081934571845L, "4,14,20,40"));
        list.add(new GroupAdConfig(2020090217202271659L, "4,14,20,40"));
        value.groupAdConfigList = list;

        return value;

    }

    /**
     * Both conditions must hold; e.g. adSwitch "OPEN" with isPro() false gives true, while
     * adSwitch "open" with isPro() true gives false.
     */
    public boolean isOpen() {
        return "open".equalsIgnoreCase(adSwitch) && !isPro();
    }

    public int getAdSegmentation() {
        return adSegmentation;
    }

    public int getHourNewUserProtection() {
        return hourNewUserProtection;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller alter this config.
     */
    public List<GroupAdConfig> getGroupAdConfigList() {
        return groupAdConfigList;
    }


    public void setHourAdSegmentation(int hourAdSegmentation) {
        this.hourAdSegmentation = hourAdSegmentation;
    }

    public int getHourAdSegmentation() {

        return hourAdSegmentation;
    }

    public void setHourNewUserProtection(int hourNewUserProtection) {
        this.hourNewUserProtection = hourNewUserProtection;
    }

    public void setAdSegmentation(int adSegmentation) {
        this.adSegmentation = adSegmentation;
    }

    public void setAdSwitch(String adSwitch) {
        this.adSwitch = adSwitch;
    }

    public void setGroupAdConfigList(List<GroupAdConfig> groupAdConfigList) {
        this.groupAdConfigList = groupAdConfigList;
    }

    /**
     * Pairs one group id with its adPosition string; the string is stored as given, with no
     * parsing or checking of its comma separated values here.
     */
    public static class GroupAdConfig implements Serializable {

        //组件id
        @SerializedName(value = "groupId")
        private long groupId;
        // 广告出现的模块位置
        @SerializedName(value = "adPosition")
        private String adPosition;

        public GroupAdConfig(long groupId, String adPosition) {
            this.groupId = groupId;
            this.adPosition = adPosition;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setAdPosition(String adPosition) {
            this.adPosition = adPosition;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }
    }


}
