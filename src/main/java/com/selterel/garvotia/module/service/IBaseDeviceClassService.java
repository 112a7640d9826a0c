/*
 * A contract for reporting key-value events and for reading device class, country code, a Middle
 * East flag and remote strings.
 */
package com.selterel.garvotia.module.service;

import com.lorlavia.mobile.common.service.IBaseService;

import java.util.HashMap;

public interface IBaseDeviceClassService extends IBaseService {


    void onKVEvent(String event, HashMap<String,String> map);

    int getDeviceClass();

    String getCountryCode();

    boolean isMiddleEastern();

    String getRemoteString(String key);
}
