/*
 * Router service contract with one method returning a CommonEngineService.
 */
package com.selterel.mobile.engineapi.api;

import com.dordeno.vivashow.router.IBaseKeepProguardService;
import com.selterel.mobile.engineapi.api.common.CommonEngineService;

public interface IEngineService extends IBaseKeepProguardService {
    CommonEngineService getCommonEngineService();


}
