/*
 * Serializable data holders for a list of template groups, each group carrying display text, image
 * references, timing strings and counters behind plain getters and setters. Nothing here validates
 * or parses the values; they are stored exactly as set.
 */
package com.dordeno.vivashow.template;

import java.io.Serializable;
import java.util.List;

public class TemplatePackageList implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 6855543380933250183L;
    /**
     * Stays null until the setter is called, so callers of the getter should expect null.
     */
    private List<TemplateGroupListBean> templategrouplist;

    public List<TemplateGroupListBean> getTemplateGroupListBeanList() {
        return templategrouplist;
    }

    public void setTemplateGroupListBeanList(List<TemplateGroupListBean> templategrouplist) {
        this.templategrouplist = templategrouplist;
    }

    /**
     * Nested as static so it can be created and serialized without an outer TemplatePackageList
     * instance.
     */
    public static class TemplateGroupListBean implements Serializable {
        private static final long serialVersionUID = 2478663643115972835L;

        private String banner;
        private String event;
        /**
         * Times are kept as strings, unlike the int counters below, so any comparison needs
         * parsing by the caller.
         */
        private String expiretime;
        private String groupcode;
        private String icon;
        private String intro;
        private String lang;
        private int newcount;
        private int orderno;
        private String publishtime;
        private int size;
        private String title;

        /**
         * Defaults to false; neither constructor sets it, only setNew does.
         */
        private boolean isNew;


        public String getBanner() {
            return banner;
        }

        public String getEvent() {
            return event;
        }

        public String getExpiretime() {
            return expiretime;
        }

        public String getGroupcode() {
            return groupcode;
        }

        public String getIcon() {
            return icon;
        }

        public String getIntro() {
            return intro;
        }

        public String getLang() {
            return lang;
        }

        public int getNewcount() {
            return newcount;
        }

        public int getOrderno() {
            return orderno;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public int getSize() {
            return size;
        }

        public String getTitle() {
            return title;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public void setExpiretime(String expiretime) {
            this.expiretime = expiretime;
        }

        public void setGroupcode(String groupcode) {
            this.groupcode = groupcode;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        /**
         * The isNew and setNew pair exposes this flag as a bean property named "new".
         */
        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public void setNewcount(int newcount) {
            this.newcount = newcount;
        }

        public void setOrderno(int orderno) {
            this.orderno = orderno;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * This field is public as well as reachable through its accessors, and neither constructor
         * sets it, so it stays null unless set.
         */
        public String testExtraInfo;

        public String getTestExtraInfo() {
            return testExtraInfo;
        }

        public void setTestExtraInfo(String testExtraInfo) {
            this.testExtraInfo = testExtraInfo;
        }

        /**
         * Sets only the title, icon, group code and publish time; the other strings stay null and
         * the ints stay 0.
         */
        public TemplateGroupListBean(String title, String icon, String groupCode, String publishTime) {
            this.icon = icon;
            this.title = title;
            this.groupcode = groupCode;
            this.publishtime = publishTime;
        }

        /**
         * Creates an empty instance to be filled through the setters.
         */
        public TemplateGroupListBean() {
        }

        /**
         * Static accessor for the class's serialization id constant.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
    }

}
