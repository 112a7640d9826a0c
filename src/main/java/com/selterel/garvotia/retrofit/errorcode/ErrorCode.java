/*
 * Describes an error by HTTP status, numeric code and message text.
 */
package com.selterel.garvotia.retrofit.errorcode;

public interface ErrorCode {
    int getHttpStatus();

    /**
     * 错误码
     */
    int getCode();

    /**
     * 错误描述信息
     */
    String getMessage();
}
