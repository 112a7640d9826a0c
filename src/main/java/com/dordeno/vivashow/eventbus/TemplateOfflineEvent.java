/*
 * Event carrying the ttid string of a template reported offline; it is immutable once constructed.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class TemplateOfflineEvent implements Serializable {

    private String ttid;

    public TemplateOfflineEvent(String ttid) {
        this.ttid = ttid;
    }

    public String getTtid() {
        return ttid;
    }
}
