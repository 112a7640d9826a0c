/*
 * A serializable data holder for a pop-up window record: title, description, icon and video URLs,
 * event type and content, an expiry time, and ordering and type codes. It has a plain getter and
 * setter for every field and no logic.
 */
package com.selterel.garvotia.module.service.dialog;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding, removing
 * or retyping a field breaks reading instances serialized before the change.
 */
public class PopWindowEntity implements Serializable {

    private String desc;
    /**
     * The int fields default to 0 when never set, so 0 cannot be told apart from a missing value.
     */
    private int dialogid;
    private String eventcontent;
    private int eventtype;
    /**
     * Expiry is kept as an unparsed String; nothing in this class interprets or checks it.
     */
    private String expiretime;
    private String extend;
    private String iconurl;
    private int modelcode;
    /**
     * The order number is only stored here; this class does no sorting or comparing.
     */
    private int orderno;
    private String title;
    private int type;
    private String videourl;


    public String getDesc() {
        return desc;
    }

    public int getDialogid() {
        return dialogid;
    }

    public String getEventcontent() {
        return eventcontent;
    }

    public int getEventtype() {
        return eventtype;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public String getExtend() {
        return extend;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getModelcode() {
        return modelcode;
    }

    public int getOrderno() {
        return orderno;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideourl() {
        return videourl;
    }


    /**
     * The setters assign without validation, so null strings and any int values are accepted.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDialogid(int dialogid) {
        this.dialogid = dialogid;
    }

    public void setEventcontent(String eventcontent) {
        this.eventcontent = eventcontent;
    }


    public void setEventtype(int eventtype) {
        this.eventtype = eventtype;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setModelcode(int modelcode) {
        this.modelcode = modelcode;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
