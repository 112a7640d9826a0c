/*
 * Serializable list of lyric classification tags. Each tag holds an id, an order number, a name, a
 * cover, a language tag, an icon flag and a JSON extension string. isRecommend parses that
 * extension on every call instead of caching the result.
 */
package com.dordeno.vivashow.lyric;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌词标签
 */
public class LyricTagsEntity implements Serializable {

    private List<ClasslistBean> classlist;

    public List<ClasslistBean> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<ClasslistBean> classlist) {
        this.classlist = classlist;
    }

    /**
     * Prints the list through each ClasslistBean's own toString.
     */
    @Override
    public String toString() {
        return "LyricTagsEntity{" +
                "classlist=" + classlist +
                '}';
    }

    public static class ClasslistBean implements Serializable {
        /**
         * extend= {"isRecommend":1}
         */
        private String extend;

        private String cover;
        private int classid;
        private int orderno;
        private String classname;
        private String langTag;
        /**
         * Stored flag, independent of anything in extend.
         */
        private boolean showIcon;

        public int getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }

        public String getCover() {
            return cover;
        }

        public String getExtend() {
            return extend;
        }

        public String getLangTag() {
            return langTag;
        }

        public int getOrderno() {
            return orderno;
        }

        /**
         * Null or empty extend returns false before any parsing. {"isRecommend":1} gives true. A
         * value of 0 or a missing key gives false, because optInt falls back to 0. Malformed JSON
         * is caught and also yields false.
         */
        public boolean isRecommend() {
            if (TextUtils.isEmpty(extend)) {
                return false;
            }
            try {
                JSONObject jsonObject = new JSONObject(extend);
                if (jsonObject.optInt("isRecommend") == 1) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                // The error is only printed to stderr; control then falls through to the final
                // return false.
                e.printStackTrace();
            }

            return false;
        }

        public boolean isShowIcon() {
            return showIcon;
        }

        public void setClassid(int classid) {
            this.classid = classid;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        /**
         * isRecommend reads whatever string is stored here on its next call.
         */
        public void setExtend(String extend) {
            this.extend = extend;
        }

        public void setLangTag(String langTag) {
            this.langTag = langTag;
        }

        public void setOrderno(int orderno) {
            this.orderno = orderno;
        }

        public void setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
        }

        /**
         * Leaves out extend, langTag and showIcon.
         */
        @Override
        public String toString() {
            return "ClasslistBean{" +
                    "cover='" + cover + '\'' +
                    ", classid=" + classid +
                    ", orderno=" + orderno +
                    ", classname='" + classname + '\'' +
                    '}';
        }
    }
}
