/*
 * Service contract that adds onCreate and onStop lifecycle callbacks to IBaseKeepProguardService.
 */
package com.lorlavia.mobile.common.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IBaseService extends IBaseKeepProguardService {
    void onCreate();

    void onStop();
}
