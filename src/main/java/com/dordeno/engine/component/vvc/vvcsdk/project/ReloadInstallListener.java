/*
 * Ends the template reload by starting the project load with the caller's callback. Failure and
 * success take the same path, so a failed reinstall does not stop the load.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import com.dordeno.engine.component.template.XytInstallListener;

public class ReloadInstallListener implements XytInstallListener {

    public final ConfigScanCallback owner;

    public ReloadInstallListener(ConfigScanCallback scanCallback) {
        this.owner = scanCallback;
    }

    @Override
    public void onFailed(int iRet, String msg) {
        owner.manager.loadVVCPrj(owner.callback);
    }

    @Override
    public void onSuccess() {
        owner.manager.loadVVCPrj(owner.callback);
    }
}
