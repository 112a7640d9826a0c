/*
 * Holds the parameter keys for event maps. VvcEventTracker builds each event as a HashMap from
 * these keys to string values.
 */
package com.dordeno.engine.component.vvc.vvcsdk.event;

public class EventKeys {

    /**
     * These keys are used by reportKeyNode. errorCode here is a different string from
     * KEY_ERR_CODE, which only export-failure events use.
     */
    public final static String KEY_NODE = "keyNode";
    public final static String KEY_NODE_STATUS = "keyNodeStatus";
    public final static String KEY_TIME_STAMP = "timeStamp";
    public final static String KEY_ERROR_CODE = "errorCode";
    public final static String KEY_MESSAGE = "message";
    /**
     * cost carries the download time in seconds as a decimal string, and error carries the failure
     * message of a download.
     */
    public final static String KEY_COST = "cost";
    public final static String KEY_ERROR = "error";


    /**
     * vvc_id and vvc_path go into most session events. avg_fps, drop_100, drop_500 and count
     * together form the performance score event.
     */
    public final static String KEY_VVC_ID = "vvc_id";
    public final static String KEY_VVC_PATH = "vvc_path";
    public final static String KEY_AVG_FPS = "avg_fps";
    public final static String KEY_DROP_100 = "drop_100";
    public final static String KEY_DROP_500 = "drop_500";
    public final static String KEY_COUNT = "count";

    /**
     * reportReplaceCost and reportFirstFrameCost write these same strings as literals rather than
     * through the constants, so changing a value here does not change those events.
     */
    public final static String KEY_REAL_COUNT = "realCount";
    public final static String KEY_REPLACE_COST = "replaceCost";
    public final static String KEY_FIRST_FRAME_COST = "firstFrameCost";

    /**
     * The export resolution is sent as the decimal string of an int.
     */
    public final static String KEY_EXPORT_PATH = "export_path";
    public final static String KEY_EXPORT_RESOLUTION = "export_resolution";
    public final static String KEY_ERR_CODE = "errCode";
    public final static String KEY_ERR_MSG = "errMsg";

    public final static String KEY_VVC_SIZE = "vvc_size";
    public final static String KEY_DUPLICATE_SIZE = "duplicate_size";
    public final static String KEY_DUPLICATE_XYT = "duplicate_xyt";
    public final static String KEY_VIDEO_COUNT = "video_count";
    public final static String KEY_V_720P_UP = "v_720p_up";
    public final static String KEY_V_720P = "v_720p";
    public final static String KEY_V_480P = "v_480p";
    public final static String KEY_GOP_AVG = "gop_avg";
    public final static String KEY_GOP_MAX = "gop_max";
    public final static String KEY_GOP_MIN = "gop_min";

    /**
     * xyt_id carries the template id passed to the download reports.
     */
    public static final String KEY_ALL_CNT = "all_cnt";
    public static final String KEY_DOWN_CNT = "down_cnt";
    public static final String KEY_XYT_ID = "xyt_id";
}
