/*
 * Exposes the update features through IUpdateService by handing each call to the
 * VersionUpdateManager singleton, so the manager holds all update state. onRelease does nothing.
 * The LeafAnnotation registers this class as a service under the RouterMapUpdate branch.
 */
package com.selterel.update.service;

import android.app.Activity;
import android.content.Context;

import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.update.VersionUpdateManager;
import com.selterel.garvotia.module.service.update.IUpdateService;
import com.selterel.garvotia.module.service.update.UpdateVersionResponse;

@LeafAnnotation(
        branch = @BranchAnnotation(name = "com.selterel.update.RouterMapUpdate"),
        leafType = LeafType.SERVICE)
public class UpdateServiceImpl implements IUpdateService {

    @Override
    public void checkUpdate(Context context) {
        VersionUpdateManager.INSTANCE.checkUpdate(context);
    }

    @Override
    public boolean needShowUpdateDialog(Activity activity, UpdateVersionResponse updateVersionResponse, String cause) {
        // The manager's boolean is returned unchanged to the caller, who decides from it whether a
        // dialog applies.
        return VersionUpdateManager.INSTANCE.checkAndShowUpdate(activity, updateVersionResponse, cause);
    }

    @Override
    public void reset() {
        VersionUpdateManager.INSTANCE.resetShownThisTime();
    }

    @Override
    public void saveIgnoreVersion(String version) {
        // Uses the application-wide context from ContextHolder, because the interface method
        // supplies no context of its own.
        VersionUpdateManager.INSTANCE.ignoreVersion(ContextHolder.getContext(), version);
    }

    @Override
    public void onRelease() {

    }
}
