/*
 * Update module contract: it checks the server for a newer version, decides on and shows the
 * prompt, and remembers versions the user chose to skip.
 */
package com.selterel.garvotia.module.service.update;

import android.app.Activity;
import android.content.Context;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * App version check and the update prompt.
 */
public interface IUpdateService extends IBaseKeepProguardService {

    void checkUpdate(Context context);

    /**
     * Whether the normal update prompt should show; a forced update is shown at once instead.
     */
    boolean needShowUpdateDialog(Activity activity, UpdateVersionResponse updateVersionResponse, String cause);

    void reset();

    void saveIgnoreVersion(String version);
}
