/*
 * Holds the event names given as the first argument to QEventReceiver.reportEvent, each paired
 * with a parameter map keyed by EventKeys.
 */
package com.dordeno.engine.component.vvc.vvcsdk.event;

public class EventNames {
    public final static String KEY_NODE_EVENT = "Dev_Engine_KeyNode";

    /**
     * PERF_SCORE is sent at most once per session, from reportPrefScore. PERF_FF_COST is sent
     * once, on the first counted frame.
     */
    public final static String PERF_SCORE = "Dev_ES_VVC_perf_score";
    public final static String PERF_FF_COST = "Dev_ES_VVC_perf_ff_cost";
    public final static String REPLACE_COST = "Dev_ES_VVC_replace_cost";

    public final static String FILE_INFO = "Dev_ES_VVC_File_Info";

    public final static String EXPORT_BEGIN = "Dev_ES_VVC_Export_Begin";
    public final static String EXPORT_FAIL = "Dev_ES_VVC_Export_Fail";
    public final static String EXPORT_SUCCESS = "Dev_ES_VVC_Export_Success";

    /**
     * The download start, success and fail events carry the template id but not the session id or
     * path.
     */
    public static final String XYT_COUNT = "Dev_ES_VVC_Xyt_Count";
    public static final String XYT_DOWNLOAD_START = "Dev_ES_VVC_Xyt_Download_Start";
    public static final String XYT_DOWNLOAD_SUCCESS = "Dev_ES_VVC_Xyt_Download_Success";
    public static final String XYT_DOWNLOAD_FAIL = "Dev_ES_VVC_Xyt_Download_Fail";
}
