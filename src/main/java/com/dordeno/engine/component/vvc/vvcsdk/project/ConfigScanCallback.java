/*
 * Links the scan step to the final load. When the scan succeeds, it starts the one-time stats
 * report and reinstalls the xyt templates under the unzipped output folder, then hands off to
 * ReloadInstallListener, which loads the project. Scan failures go straight to the caller's load
 * callback. The fields carry the manager and request data so the listener can reach them.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectScanCallback;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.EditorXytUtils;

public class ConfigScanCallback implements IVVCProjectScanCallback {

    public final VVCLoadProjectManager manager;
    public final IVVCProjectLoadCallback callback;
    public final String vvcId;
    public final String vvcPath;
    public final String vvcFilePath;

    public ConfigScanCallback(VVCLoadProjectManager manager,
                              IVVCProjectLoadCallback callback,
                              String vvcId, String vvcPath, String vvcFilePath) {
        this.manager = manager;
        this.callback = callback;
        this.vvcId = vvcId;
        this.vvcPath = vvcPath;
        this.vvcFilePath = vvcFilePath;
    }

    @Override
    public void onFailure(Throwable throwable) {
        callback.onFailure(throwable);
    }

    @Override
    public void onSuccess() {
        // configInfo lives on the shared manager and its onDestroy clears it, so it is checked
        // again before outPath is read.
        if (manager.configInfo == null) {
            callback.onFailure(new IllegalArgumentException("configInfo is null!"));
            return;
        }
        manager.xytReport(vvcId, vvcPath, manager.configInfo.outPath, vvcFilePath);
        EditorXytUtils.reloadXytList(manager.configInfo.outPath, new ReloadInstallListener(this));
    }
}
