/*
 * Carries the outcome of a platform check: an error code, a message and the list of platform type
 * codes.
 */
package com.dordeno.mobile.component.ai.model;

import java.util.ArrayList;

/**
 * 平台检测结果
 */
public class PlatformCheckResult {

    /**
     * 错误码
     */
    public int errCode;

    /**
     * 错误信息
     */
    public String errMsg;


    /**
     * 平台类型
     */
    public ArrayList<Integer> platformList;

    public PlatformCheckResult(int errCode, String errMsg, ArrayList<Integer> platformList) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.platformList = platformList;
    }

    /**
     * The printed label is CheckStatus rather than the class name, which matters when searching
     * logs.
     */
    @Override
    public String toString() {
        return "CheckStatus{" +
                "errCode=" + errCode +
                ", errMsg='" + errMsg + '\'' +
                ", platformList=" + platformList +
                '}';
    }
}
