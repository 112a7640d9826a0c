/*
 * Opens the About Us screen through the setting module's service, and does nothing when
 * ModuleServiceMgr returns null for that service.
 */
package com.dordeno.vivashow.startbiz;

import android.app.Activity;

import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.selterel.garvotia.module.service.setting.IModuleSettingService;

public class AboutUsStarter {

    public static void startAboutUs(Activity activity) {
        IModuleSettingService settingService = ModuleServiceMgr.getService(IModuleSettingService.class);
        if (settingService != null) {
            settingService.startAboutUSActivity(activity);
        }
    }
}
