/*
 * Holds one media item's url along with where and when it was captured, as a plain serializable
 * bean. ClipDao fills it from the CLIP table and writes it back column by column, using the
 * constructor for new reads and the setters for refreshes and for the id it gets after an insert.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A media file used in projects, with the place and time it was taken.
 */
public class Clip implements Serializable {
    /**
     * The serial version is fixed, so serialized instances stay readable only while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The id is boxed so that null can mean "not inserted yet". ClipDao binds nothing for a null
     * id and sets the id from the new row id after the insert.
     */
    private Long id;
    private String url;
    /**
     * Latitude and longitude are primitives, so a clip whose location was never set stores 0.0 for
     * both. That matches the NOT NULL REAL columns in ClipDao.
     */
    private double latitude;
    private double longitude;
    private String poi;
    private String city;
    private String province;
    private String country;
    /**
     * Stored as an INTEGER NOT NULL column, and 0 when never set. The unit is not fixed by this
     * class.
     */
    private long time;

    /**
     * ClipDao.readEntity passes the cursor values to this constructor by position, so the
     * parameter order must stay in step with the column order.
     */
    public Clip(Long id, String url, double latitude, double longitude, String poi, String city, String province, String country, long time) {
        this.id = id;
        this.url = url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.poi = poi;
        this.city = city;
        this.province = province;
        this.country = country;
        this.time = time;
    }

    public Clip() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
