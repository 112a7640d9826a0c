/*
 * Set through setters and serialized by Gson from its private fields; whatever is left unset is
 * left out.
 */
package com.dordeno.mobile.platform.device.model;

/**
 * Device details reported after login (with consent).
 */
public class ReportRequest {
    private String deviceInfo;
    private String albumName;

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
