/*
 * Integer result codes for analysis events: 1 means success, 1010 failure, 19999 error and 2001
 * timeout.
 */
package com.garrato.analysis.mobile.ub.util;

public class ResultCodes {
    public final static int EVENT_SUCCESS_CODE = 1;
    public final static int EVENT_FAILURE_CODE = 1010;
    /**
     * 错误
     */
    public final static int EVENT_ERROR_CODE = 19999;
    /**
     * 超时
     */
    public final static int EVENT_TIMEOUT_CODE = 2001;

}
