/*
 * Builds analytics events for compositing and sends each one through QEventReceiver.reportEvent.
 * Every method fills a new HashMap of string values keyed by EventKeys and names the event with an
 * EventNames constant, so one call yields at most one report. Methods that take a CompositeModel
 * return silently when it is null and report nothing. The two key-node methods take no model and
 * instead read the trace id from the CompositeEngine singleton. Numbers and booleans are turned
 * into strings before they go into the map.
 */
package com.dordeno.mobile.engine.composite.event;

import com.dordeno.engine.event.QEventReceiver;
import com.dordeno.mobile.engine.composite.CompositeEngine;
import com.dordeno.mobile.engine.composite.constants.CompositeState;
import com.dordeno.mobile.engine.composite.model.CompositeModel;

import java.util.HashMap;

public class CompositeEventLogger {

    /**
     * 合成任务下载失败日志上报
     *
     * @param project
     * @param errorMsg
     */
    public static void reportDownloadFailure(CompositeModel project, String errorMsg) {
        if (null == project) {
            return;
        }

        // Template code and URL are read from the model as they are; a null getter result becomes
        // a null map value, so the key is still present.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        paramMap.put(EventKeys.TEMPLATE_URL, project.getTemplateUrl());
        paramMap.put(EventKeys.ERROR_MSG, errorMsg);
        QEventReceiver.reportEvent(EventNames.DOWNLOAD_FAILURE_EVENT, paramMap);
    }


    /**
     * 合成任务下载成功日志上报
     *
     * @param project
     * @param localPath
     */
    public static void reportDownloadSuccess(CompositeModel project, String localPath) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        paramMap.put(EventKeys.TEMPLATE_URL, project.getTemplateUrl());
        paramMap.put(EventKeys.DOWNLOAD_PATH, localPath);
        QEventReceiver.reportEvent(EventNames.DOWNLOAD_SUCCESS_EVENT, paramMap);
    }


    /**
     * 关键节点打点
     * @param node
     * @param status
     * @param timestamp
     */
    public static void reportKeyNode(String node,String status,long timestamp) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.KEY_NODE, node);
        // The session id is read from CompositeEngine.getInstance() at call time, so every
        // key-node event in one session carries the same trace id.
        paramMap.put(EventKeys.JIMU_TRACE_ID,CompositeEngine.getInstance().getSessionId());
        paramMap.put(EventKeys.KEY_NODE_STATUS, status);
        // The timestamp is sent as a decimal string, for example 1234L becomes "1234"; its unit is
        // whatever the caller passed.
        paramMap.put(EventKeys.TIME_STAMP, String.valueOf(timestamp));
        QEventReceiver.reportEvent(EventNames.KEY_NODE_EVENT, paramMap);
    }
    /**
     * Sends the same payload as reportKeyNode plus errorCode and message, under the camelCase keys
     * used by key-node events, not the snake_case error_code and error_msg used by
     * reportCompositeFailure.
     */
    public static void reportKeyNodeWithError(String node,String status,long timestamp,int errorCode,String message) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.KEY_NODE, node);
        paramMap.put(EventKeys.JIMU_TRACE_ID,CompositeEngine.getInstance().getSessionId());
        paramMap.put(EventKeys.KEY_NODE_STATUS, status);
        paramMap.put(EventKeys.TIME_STAMP, String.valueOf(timestamp));
        // For example, error code 701 is stored as "701".
        paramMap.put(EventKeys.ERROR_CODE_CAMEL, String.valueOf(errorCode));
        paramMap.put(EventKeys.MESSAGE, message);
        QEventReceiver.reportEvent(EventNames.KEY_NODE_EVENT, paramMap);
    }


    /**
     * 合成任务合成失败日志上报
     *
     * @param project
     * @param compositeType
     * @param state
     * @param errorCode
     * @param errorMsg
     */
    public static void reportCompositeFailure(CompositeModel project, int compositeType, CompositeState state,
                                              int errorCode, String errorMsg) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.COMPOSITE_TYPE, String.valueOf(compositeType));
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        paramMap.put(EventKeys.ERROR_CODE, String.valueOf(errorCode));
        paramMap.put(EventKeys.ERROR_MSG, errorMsg);
        // state must be non-null because name() is called on it; the report carries the enum
        // constant name, such as "UPLOAD".
        paramMap.put(EventKeys.COMPOSITE_STATE, state.name());
        QEventReceiver.reportEvent(EventNames.FAILURE_EVENT, paramMap);
    }


    /**
     * 合成任务合成成功日志上报
     *
     * @param project
     * @param compositeType
     * @param localPath
     */
    public static void reportCompositeSuccess(CompositeModel project, int compositeType,
                                              String localPath) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.COMPOSITE_TYPE, String.valueOf(compositeType));
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        // The output path is sent under the composite_file_url key.
        paramMap.put(EventKeys.COMPOSITE_FILE_URL, localPath);
        QEventReceiver.reportEvent(EventNames.SUCCESS_EVENT, paramMap);
    }


    /**
     * 模板配置获取失败日志上报
     *
     * @param project
     * @param errorMsg
     */
    public static void reportTemplateConfigFailure(CompositeModel project, String errorMsg) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        paramMap.put(EventKeys.ERROR_MSG, errorMsg);
        QEventReceiver.reportEvent(EventNames.TEMPLATE_CONFIG_FAILURE_EVENT, paramMap);
    }

    public static void reportTemplateConfigSuccess(CompositeModel project) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        // The boolean is encoded as "1" for true and "0" for false.
        paramMap.put(EventKeys.FORCE_CLOUD, String.valueOf(project.isForceCloud() ? 1 : 0));
        QEventReceiver.reportEvent(EventNames.TEMPLATE_CONFIG_SUCCESS_EVENT, paramMap);
    }


    /**
     * 合成状态变更时  日志上报
     */
    public static void reportCompositeState(CompositeModel project, int compositeType,
                                            CompositeState state) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.COMPOSITE_TYPE, String.valueOf(compositeType));
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        paramMap.put(EventKeys.COMPOSITE_STATE, state.name());
        // Each call sends an event and nothing is deduplicated, so reporting the same state twice
        // produces two events.
        QEventReceiver.reportEvent(EventNames.STATE_EVENT, paramMap);

    }


    /**
     * 合成类型选择日志上报
     * @param compositeType
     */
    public static void reportCompositeType(CompositeModel project,int compositeType) {
        if (null == project) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(EventKeys.COMPOSITE_TYPE, String.valueOf(compositeType));
        paramMap.put(EventKeys.TEMPLATE_CODE, project.getTemplateCode());
        // Both force flags use the same 1/0 encoding, so the chosen type is reported together with
        // both flags.
        paramMap.put(EventKeys.FORCE_CLOUD, String.valueOf(project.isForceCloud() ? 1 : 0));
        paramMap.put(EventKeys.FORCE_MAKE, String.valueOf(project.isForceMake() ? 1 : 0));

        QEventReceiver.reportEvent(EventNames.TYPE_EVENT, paramMap);

    }


}
