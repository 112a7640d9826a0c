/*
 * Holds the outcome of one HTTP call: the HTTP status, a success flag, a numeric error code, the
 * raw body text and the monitor listener tied to that call. All of these are public and readable
 * through plain getters.
 */
package com.dordeno.mobile.platform.httpcore.provider;

import com.dordeno.mobile.platform.monitor.MonitorEventListener;

public class ResponseInfo2 {
    public Integer httpCode;
    public boolean success;
    public Integer errorCode;
    public String body;
    public MonitorEventListener monitor;

    public String getBody() {
        return body;
    }

    public int getBodyCode() {
        return Integer.parseInt(body.substring(0, 6));  //TODO 异常判断
    }

    public Integer getHttpCode() {
        return httpCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }
}
