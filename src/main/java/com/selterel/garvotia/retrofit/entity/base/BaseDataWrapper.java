/*
 * Implements DataWrapper as a plain mutable bean in which each getter returns what its paired
 * setter last wrote. Until set, data is null, result is false and errCode is 0. Callers that hold
 * only a DataWrapper can read the values but not change them. The error text lives in errMessage
 * but is accessed through getErrMsg and setErrMsg.
 */
package com.selterel.garvotia.retrofit.entity.base;

import java.io.Serializable;

public class BaseDataWrapper<T> implements DataWrapper<T>, Serializable {

    private T data;

    /**
     * result : true 成功/false 失败
     */
    private boolean result;
    private int errCode;
    private String errMessage;


    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getErrCode() {
        return errCode;
    }

    @Override
    public String getErrMsg() {
        return errMessage;
    }

    @Override
    public boolean isResult() {
        return result;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMessage) {
        this.errMessage = errMessage;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Concatenation calls data's toString, and prints "null" for unset data or message.
        return "BaseDataWrapper{" +
                "data=" + data +
                ", result=" + result +
                ", errCode=" + errCode +
                ", errMessage='" + errMessage + '\'' +
                '}';
    }
}
