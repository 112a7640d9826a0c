/*
 * A router-exposed contract whose one method starts the search activity from a given Context.
 */
package com.selterel.garvotia.module.service;

import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface ISearchModuleService extends IBaseKeepProguardService {

    void startSearchActivity(Context context);
}
