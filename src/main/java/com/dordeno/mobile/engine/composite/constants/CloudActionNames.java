/*
 * String constants for cloud compositing, all held as strings: type tags, progress values, action
 * names and status values.
 */
package com.dordeno.mobile.engine.composite.constants;

public class CloudActionNames {

    /**
     * These tags are "1" and "2", so they do not match the int values 0 and 1 of
     * COMPOSITE_TYPE_LOCAL and COMPOSITE_TYPE_CLOUD in ICompositeResultListener; map between the
     * two explicitly rather than with String.valueOf.
     */
    public static final String TYPE_LOCAL_TAG = "1";
    public static final String TYPE_CLOUD_TAG = "2";

    public static final String PROGRESS_100 = "100";
    public static final String PROGRESS_15 = "15";
    public static final String PROGRESS_13 = "13";

    /**
     * UPLOAD_IMAGE	cloud_upload_image
     * CLOUD_MAKE	cloud_make
     * CLOUD_MAKE_RESULT_QUERY	cloud_make_result_query
     * CLOUD_DOWNLOAD_TEMPLATE	cloud_download_template
     * CLOUD_EXPORT cloud_export
     */
    public static final String UPLOAD_IMAGE = "cloud_upload_image";
    public static final String CLOUD_MAKE = "cloud_make";
    public static final String CLOUD_MAKE_RESULT_QUERY = "cloud_make_result_query";
    public static final String CLOUD_DOWNLOAD_TEMPLATE = "cloud_download_template";
    public static final String CLOUD_EXPORT = "cloud_export";

    /**
     * Statuses are decimal strings, so compare them with equals, not ==.
     */
    public static final String STATUS_ZERO = "0";
    public static final String STATUS_ONE = "1";
    public static final String STATUS_TWO = "2";
}
