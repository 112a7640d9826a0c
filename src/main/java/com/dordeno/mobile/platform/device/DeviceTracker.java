/*
 * Sink supplied by the host for analytics events: DeviceBehaviourReporter calls trackEvent with an
 * event id and a string map.
 */
package com.dordeno.mobile.platform.device;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

/**
 * @description 设备用户行为上报对象
 */
public interface DeviceTracker {

    /**
     * Source-only retention drops this annotation at compile time; its constants 1 and 2 are
     * separate bits that can be combined with OR.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @interface TrackingScope {
        int SCOPE_FIELD = 0x01;
        int SCOPE_PARAMETER = 0x01 << 1;
    }

    /**
     * @param logLevel 日志级别
     */
    void setLogLevel(int logLevel);

    /**
     * 上报事件回调接口，实现该接口后，SDK会将对应埋点事件数据进行回调
     * @param eventId 事件ID
     * @param params 埋点参数，key为参数名，value为参数值
     */
    void trackEvent(String eventId, HashMap<String, String> params);
}
