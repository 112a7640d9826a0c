/*
 * A serializable, read-only view of a downloadable material record with fields such as author,
 * download URL, file info, event codes, IDs and version. It exposes getters only, so within this
 * class nothing ever assigns the fields.
 */
package com.selterel.garvotia.module.service.multivideo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set breaks reading previously serialized
 * instances.
 */
public class MaterialInfoBean implements Serializable {

    private String author;
    private String downurl;
    /**
     * Duration is a String here, while filesize, id and ver are longs.
     */
    private String duration;
    private String event;
    private int eventchildno;
    private int eventno;
    private String extend;
    private String fileformat;
    private String filename;
    private long filesize;
    private String icon;
    /**
     * The long fields and int codes read as 0 when the source never filled them.
     */
    private long id;
    private int scenecode;
    private String subtype;
    private String tcid;
    private String title;
    private String ttid;
    private int type;
    private long ver;

    public String getAuthor() {
        return author;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getDuration() {
        return duration;
    }

    public String getEvent() {
        return event;
    }

    public int getEventchildno() {
        return eventchildno;
    }

    public int getEventno() {
        return eventno;
    }

    public String getExtend() {
        return extend;
    }

    public String getFileformat() {
        return fileformat;
    }

    public String getFilename() {
        return filename;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getScenecode() {
        return scenecode;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getTcid() {
        return tcid;
    }

    public String getTitle() {
        return title;
    }

    public String getTtid() {
        return ttid;
    }

    public int getType() {
        return type;
    }

    public long getVer() {
        return ver;
    }
}
