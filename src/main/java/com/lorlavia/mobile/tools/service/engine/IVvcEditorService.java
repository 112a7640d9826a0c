/*
 * Service interface that returns a ttid string and installs a shared project zip into an output
 * path under a project name. The result is reported through IVVCProjectLoadCallback.
 */
package com.lorlavia.mobile.tools.service.engine;

import android.app.Activity;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IVvcEditorService extends IBaseKeepProguardService {

    String getTtid();

    void installSharePrjZip(Activity context, String shareZipPath, String outPutPath, String prjName, IVVCProjectLoadCallback iVVCProjectLoadCallback);
}
