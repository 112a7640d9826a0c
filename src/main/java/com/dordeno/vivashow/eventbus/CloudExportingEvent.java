/*
 * Event carrying the thumbnail path of a cloud export, built only through newInstance.
 */
package com.dordeno.vivashow.eventbus;

import java.io.Serializable;

public class CloudExportingEvent implements Serializable {

    public String thumbPath;

    private CloudExportingEvent(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public static CloudExportingEvent newInstance(String thumbPath) {
        return new CloudExportingEvent(thumbPath);
    }
}
