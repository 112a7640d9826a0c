package com.selterel.garvotia.module.tool.base.listener;

import java.util.List;

/**
 * Callback that receives either a list of strings or a single string.
 */
public interface StringCallback {

    /**
     * Delivers a single string. The list form arrives through onStringsReady instead.
     */
    void onStringReady(String strUrl);

    void onStringsReady(List<String> urlArray);
}
