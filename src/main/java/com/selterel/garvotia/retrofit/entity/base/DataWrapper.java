/*
 * Read-only view of a response envelope: typed payload, success flag, error code and error
 * message.
 */
package com.selterel.garvotia.retrofit.entity.base;

import java.io.Serializable;

public interface DataWrapper<T> extends Serializable {
    T getData();

    int getErrCode();

    String getErrMsg();

    boolean isResult();
}
