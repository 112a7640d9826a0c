/*
 * Generic envelope for a call result: a typed payload, a success flag, an error code and message,
 * and a raw json string. The class only stores what the caller sets; it neither parses json nor
 * links result to errCode.
 */
package com.dordeno.vivashow.entity.base;

import java.io.Serializable;

public class BaseDataWrapper<T> implements Serializable {
    private T data;
    private boolean result;
    private int errCode;
    private String errMessage;
    private String json;

    public T getData() {
        return data;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * errMessage is read and written under the names getErrMsg and setErrMsg.
     */
    public String getErrMsg() {
        return errMessage;
    }

    public String getJson() {
        return json;
    }

    /**
     * Defaults to false and errCode to 0 until the setters run.
     */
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

    public void setJson(String json) {
        this.json = json;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "BaseDataWrapper{" +
                "data=" + data +
                ", result=" + result +
                ", errCode=" + errCode +
                ", errMessage='" + errMessage + '\'' +
                ", json='" + json + '\'' +
                '}';
    }
}
