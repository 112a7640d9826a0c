/*
 * A router-exposed contract whose one method starts the saver activity from a given Context.
 */
package com.selterel.garvotia.module.service;

import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface ISaverModuleService extends IBaseKeepProguardService {

    void startSaverActivity(Context context);
}
