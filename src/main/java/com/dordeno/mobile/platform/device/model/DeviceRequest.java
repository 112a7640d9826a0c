/*
 * Gson writes and reads all private fields, both for the login body and for the copy DeviceCache
 * keeps, so utdid, appsflyerId and deviceInfo are sent and stored even though they have no
 * getters.
 */
package com.dordeno.mobile.platform.device.model;

/**
 * Identifiers sent to the device server at login and update.
 */
public class DeviceRequest {
    /**
     * Fields left null are omitted from the JSON, and a cached copy read back restores exactly the
     * fields that were set.
     */
    private String uuid;
    private String oaid;
    private String deviceId;
    private String idfaId;
    private String utdid;
    private String appsflyerId;
    private String countryCode;
    private String deviceInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdfaId() {
        return idfaId;
    }

    public void setIdfaId(String idfaId) {
        this.idfaId = idfaId;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public void setAppsflyerId(String appsflyerId) {
        this.appsflyerId = appsflyerId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
