/*
 * Router service contract through which other modules open the personal page, starting from a
 * given Activity.
 */
package com.selterel.garvotia.module.service.personal;

import android.app.Activity;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * Personal module: the user's own page.
 */
public interface IModulePersonalService extends IBaseKeepProguardService {

    void startPersonalActivity(Activity activity);
}
