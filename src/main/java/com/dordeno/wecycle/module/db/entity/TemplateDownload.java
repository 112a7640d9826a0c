/*
 * A serializable bean pairing ttid and tcid with a download time. It has no id field, so only
 * those strings tell one record from another.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A downloaded template and when it was downloaded.
 */
public class TemplateDownload implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ttid;
    private String tcid;
    /**
     * The download time is plain text: nothing here parses it or checks its format.
     */
    private String downtime;

    public TemplateDownload(String ttid, String tcid, String downtime) {
        this.ttid = ttid;
        this.tcid = tcid;
        this.downtime = downtime;
    }

    public TemplateDownload() {
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getDowntime() {
        return downtime;
    }

    public void setDowntime(String downtime) {
        this.downtime = downtime;
    }
}
