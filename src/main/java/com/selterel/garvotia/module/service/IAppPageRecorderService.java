/*
 * A contract with two operations: record a page entry string, and return a string for HTTP
 * headers.
 */
package com.selterel.garvotia.module.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * 业务页面跟随业务埋点对外
 *
 */
public interface IAppPageRecorderService extends IBaseKeepProguardService {

    void recordCurrentPage(String pageEntry);


    String getStringForHttpHeader();

}
