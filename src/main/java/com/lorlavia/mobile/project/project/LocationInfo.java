/*
 * Plain holder of one media file's path, coordinates, place names and time, with no behaviour of
 * its own.
 */
package com.lorlavia.mobile.project.project;

/**
 * Where and when a media file of a project was taken.
 */
public class LocationInfo {
    public String path;
    public double latitude;
    public double longitude;
    public String poi;
    public String city;
    public String province;
    public String country;
    public long time;
}
