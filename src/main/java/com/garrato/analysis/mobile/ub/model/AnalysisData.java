/*
 * An event record filled in stages by EventHelper: createEventData sets event_id, arg1 and
 * local_timestamp, and the fill methods set the rest; fields they skip stay null or 0.
 */
package com.garrato.analysis.mobile.ub.model;

/**
 * One event as it is stored and uploaded: the event, its parameters (arg1, JSON) and the app and
 * device fields EventHelper fills in.
 */
public class AnalysisData {
    public String event_id;
    public String arg1;
    /**
     * Milliseconds from System.currentTimeMillis; 0 makes fillBaseFields use the fill time.
     */
    public long local_timestamp;
    public String local_time;
    public String app_id;
    public String app_chn_id;
    public String sub_chn_id;
    public String app_version;
    public int app_version_code;
    public String package_name;
    public String sdk_name;
    public int language_id;
    public String uxip;
    public String os = "android";
    public String os_version;
    public String device_model;
    public int screen_width;
    public int screen_height;
    public String utdid;
    public String android_id;
    public String ad_id;
}
