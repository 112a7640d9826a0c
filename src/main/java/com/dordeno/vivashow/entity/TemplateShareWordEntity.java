/*
 * Holds share text for each target app plus a fallback text named other. Each platform getter
 * returns its own text unless TextUtils.isEmpty finds it null or empty, in which case it returns
 * other, which may itself be null. getOther returns the fallback unchanged.
 */
package com.dordeno.vivashow.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 模板分享文案实体
 */

public class TemplateShareWordEntity implements Serializable {

    private String whatsapp;
    private String tiktok;
    private String facebook;
    private String helo;
    private String ins;
    private String insFeed;
    private String messenger;
    private String snapchat;
    private String telegram;

    private String sharechat;
    private String youtube;
    /**
     * Fallback for every platform getter below; it is never checked for emptiness itself.
     */
    private String other;


    /**
     * Example: facebook "" and other "Hi" give "Hi". facebook " " gives " ", because a space is
     * not empty to TextUtils.isEmpty.
     */
    public String getFacebookShareText() {
        return TextUtils.isEmpty(facebook) ? other : facebook;
    }

    public String getHeloShareText() {
        return TextUtils.isEmpty(helo) ? other : helo;
    }

    /**
     * Reads insFeed, while getInsShareText reads ins.
     */
    public String getInsNewShareText() {
        return TextUtils.isEmpty(insFeed) ? other : insFeed;
    }

    public String getInsShareText() {
        return TextUtils.isEmpty(ins) ? other : ins;
    }

    public String getMessengerText() {
        return TextUtils.isEmpty(messenger) ? other : messenger;
    }

    public String getOther() {
        return other;
    }

    public String getSharechatText() {
        return TextUtils.isEmpty(sharechat) ? other : sharechat;
    }


    public String getSnapchatText() {
        return TextUtils.isEmpty(snapchat) ? other : snapchat;
    }

    public String getTelegramText() {
        return TextUtils.isEmpty(telegram) ? other : telegram;
    }

    public String getTiktokShareText() {
        return TextUtils.isEmpty(tiktok) ? other : tiktok;
    }


    public String getWhatsappShareText() {
        return TextUtils.isEmpty(whatsapp) ? other : whatsapp;
    }

    public String getYoutubeText() {
        return TextUtils.isEmpty(youtube) ? other : youtube;
    }

    @Override
    public String toString() {
        // The sharechat field is printed under the label shareChat.
        return "TemplateShareWordEntity{" +
                "whatsapp='" + whatsapp + '\'' +
                ", tiktok='" + tiktok + '\'' +
                ", facebook='" + facebook + '\'' +
                ", helo='" + helo + '\'' +
                ", ins='" + ins + '\'' +
                ", insFeed='" + insFeed + '\'' +
                ", messenger='" + messenger + '\'' +
                ", snapchat='" + snapchat + '\'' +
                ", telegram='" + telegram + '\'' +
                ", shareChat='" + sharechat + '\'' +
                ", youtube='" + youtube + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
