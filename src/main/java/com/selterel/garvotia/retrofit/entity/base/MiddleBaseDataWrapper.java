/*
 * Adds a generic data payload to the fields BaseResponse carries; getData returns null until data
 * has been set.
 */
package com.selterel.garvotia.retrofit.entity.base;

import com.dordeno.mobile.platform.httpcore.BaseResponse;

/**
 * Envelope of the template server's answers (success, code, message) with their data.
 */
public class MiddleBaseDataWrapper<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
