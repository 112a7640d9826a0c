/*
 * Serializable set of per-share-target string switches, each starting as "open" or "close" until
 * replaced.
 */
package com.garvotia.mast.bean;

import java.io.Serializable;

public class RemoteShareWaterMarkConfig implements Serializable {
    /**
     * Setters accept any string, including null; nothing here limits the values to "open" and
     * "close".
     */
    private String whatsapp = "open";
    private String facebook = "open";
    private String fbReels = "open";
    private String helo = "open";
    private String tiktok = "close";
    private String instagram = "close";
    private String insFeed = "close";
    private String other = "open";

    /**
     * The no-argument constructor leaves every field at its declared default.
     */
    public RemoteShareWaterMarkConfig() {
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFbReels() {
        return fbReels;
    }

    public void setFbReels(String fbReels) {
        this.fbReels = fbReels;
    }

    public String getHelo() {
        return helo;
    }

    public void setHelo(String helo) {
        this.helo = helo;
    }

    public String getTiktok() {
        return tiktok;
    }

    public void setTiktok(String tiktok) {
        this.tiktok = tiktok;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * instagram and insFeed have getters but no setters, so the class's own methods never move
     * them off "close".
     */
    public String getInstagram() {
        return instagram;
    }

    public String getInsFeed() {
        return insFeed;
    }
}
