/*
 * Event names that CompositeEventLogger passes to QEventReceiver.reportEvent, one for each kind of
 * report.
 */
package com.dordeno.mobile.engine.composite.event;

public class EventNames {

    public static final String TYPE_EVENT = "Dev_ES_Composite_Type";
    public static final String STATE_EVENT = "Dev_ES_Composite_State";
    public static final String SUCCESS_EVENT = "Dev_ES_Composite_Success";
    public static final String FAILURE_EVENT = "Dev_ES_Composite_Failure";


    public static final String DOWNLOAD_SUCCESS_EVENT = "Dev_ES_Composite_Download_Success";
    public static final String DOWNLOAD_FAILURE_EVENT = "Dev_ES_Composite_Download_Failure";

    public static final String TEMPLATE_CONFIG_SUCCESS_EVENT = "Dev_ES_Composite_GetTemplateConfig_Success";
    public static final String TEMPLATE_CONFIG_FAILURE_EVENT = "Dev_ES_Composite_GetTemplateConfig_Failure";

    /**
     * Shared by reportKeyNode and reportKeyNodeWithError; the two events differ only by the extra
     * errorCode and message parameters.
     */
    public static final String KEY_NODE_EVENT = "Dev_Engine_KeyNode";

}
