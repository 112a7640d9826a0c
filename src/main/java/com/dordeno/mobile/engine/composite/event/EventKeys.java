/*
 * Map keys used by CompositeEventLogger for event parameters; the receiving side matches them by
 * exact string, so changing a value changes what the reports contain.
 */
package com.dordeno.mobile.engine.composite.event;

public class EventKeys {
    public static final String TEMPLATE_CODE = "template_code";
    public static final String COMPOSITE_STATE = "composite_state";
    public static final String COMPOSITE_TYPE = "composite_type";
    public static final String COMPOSITE_FILE_URL = "composite_file_url";

    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";

    public static final String FORCE_MAKE = "force_make";
    public static final String FORCE_CLOUD = "force_cloud";
    public static final String TEMPLATE_URL = "template_url";
    public static final String DOWNLOAD_PATH = "download_path";

    /* KeyNode 上报参数 */
    public static final String KEY_NODE = "keyNode";
    /**
     * Key-node parameters are camelCase except jimu_trace_id; ERROR_CODE_CAMEL is a separate key
     * from ERROR_CODE, and the two cannot be swapped.
     */
    public static final String JIMU_TRACE_ID = "jimu_trace_id";
    public static final String KEY_NODE_STATUS = "keyNodeStatus";
    public static final String ERROR_CODE_CAMEL = "errorCode";
    public static final String MESSAGE = "message";
    public static final String TIME_STAMP = "timeStamp";
}
