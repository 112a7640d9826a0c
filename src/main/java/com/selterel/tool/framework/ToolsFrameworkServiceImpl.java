/*
 * Exposes the tools framework as a service. It initialises AppFramework from the globally held
 * context and deletes a stored project record by its key. Before a record is deleted, its export
 * file path is passed to a media scan.
 */
package com.selterel.tool.framework;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.AppBuildFlags;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.dordeno.wecycle.module.db.manager.ProjectManager;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.tools.service.tools.IToolsFrameworkService;
import com.selterel.mobile.log.AppLogger;

@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.tool.framework.ToolsFrameworkMetaInfo"), leafType = LeafType.SERVICE)
public class ToolsFrameworkServiceImpl implements IToolsFrameworkService {

    private static final String TAG = "ToolsFrameworkServiceImpl";

    @Override
    public void initToolsFramework() {
        String mAppPKGName = ContextHolder.getContext().getPackageName();
        try {
            // The held context must be the Application, or the cast throws. That error, like any
            // other thrown during initialize or initFramework, is only logged. The debug argument
            // is the inverse of reportedFlag.
            AppFramework.initialize((Application) ContextHolder.getContext(),
                    mAppPKGName,
                    getApplicationName(),
                    !AppBuildFlags.reportedFlag)
                    .initFramework();
        } catch (Throwable e) {
            AppLogger.error(TAG, "initToolsFramework", e);
        }
    }

    /**
     * Looks up this application's own label and converts it to a String.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = ContextHolder.getContext().getPackageManager();

            // The flags are 0, so only the basic application info for this package is requested.
            applicationInfo = packageManager.getApplicationInfo(
                    ContextHolder.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String applicationName = packageManager.getApplicationLabel(applicationInfo).toString();

        return applicationName;
    }

    @Override
    public void deleteCurPrj(String exportUrl) {
        // A null or empty key returns without touching the project store.
        if (TextUtils.isEmpty(exportUrl)) {
            return;
        }

        // The argument is used as the record key for the lookup and the delete. The record's own
        // export URL is what gets scanned.
        if (ProjectManager.getInstance() != null && ProjectManager.getInstance().findById(exportUrl) != null) {
            String path = ProjectManager.getInstance().findById(exportUrl).getExportUrl();
            // The scan runs on the export path before the record is removed, while its URL can
            // still be read.
            AppInitManager.scanMediaFile(ContextHolder.getContext(), path);
            ProjectManager.getInstance().deleteByKey(exportUrl);
        }
    }

    @Override
    public void onRelease() {

    }
}
