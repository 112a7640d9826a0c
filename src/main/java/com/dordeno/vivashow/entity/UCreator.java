/*
 * Describes a creator profile whose fields are filled from outside, since the class has no setters
 * or constructors. getExtendInfo turns the raw extendInfo JSON string into an ExtendInfoBean the
 * first time it is called and keeps that result. The bean holds a self-introduction and a nested
 * PlatformBean with an id, a name and an integer type.
 */
package com.dordeno.vivashow.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selterel.mobile.log.AppLogger;

import java.io.Serializable;

public class UCreator implements Serializable {
    public static final int PLATFORM_FACEBOOK = 28;
    public static final int PLATFORM_YOUTUBE = 26;
    public static final int PLATFORM_INSTAGRAM = 31;


    private String avatarUrl;
    private ExtendInfoBean mExtendInfoBean;
    private String extendInfo;
    private int gender;
    private String language;
    private String nickname;
    private String uid;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Parses extendInfo with Gson only while no bean is cached and the string is non-empty.
     * Otherwise it returns the cached bean, or null when extendInfo is null or "".
     */
    public ExtendInfoBean getExtendInfo() {
        if (mExtendInfoBean == null && !TextUtils.isEmpty(extendInfo)) {
            try {
                mExtendInfoBean = new Gson().fromJson(extendInfo, ExtendInfoBean.class);
            } catch (Exception e) {
                // On a parse failure the raw string and the exception message are logged and null
                // is returned. The cache stays null, so the next call parses again.
                AppLogger.error("UCreator", ("extendInfo" + " = " + extendInfo));
                AppLogger.error("UCreator", (e.getMessage()));
            }
        }
        return mExtendInfoBean;
    }

    public int getGender() {
        return gender;
    }


    public String getLanguage() {
        return language;
    }




    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Gson target for extendInfo; fields are public so Gson can fill them by name.
     */
    public static class ExtendInfoBean implements Serializable{
        public PlatformBean platform;
        public String selfIntro;

        public PlatformBean getPlatform() {
            return platform;
        }


        public String getSelfIntro() {
            return selfIntro;
        }

    }

    public static class PlatformBean implements Serializable{
        public String platformId;
        public String platformName;
        public int platformType;

        public String getPlatformId() {
            return platformId;
        }

        public String getPlatformName() {
            return platformName;
        }


        public int getPlatformType() {
            return platformType;
        }
    }
}
