/*
 * Declares a routed service reporting whether a video file is editable and the recording limits.
 */
package com.lorlavia.mobile.tools.service;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IModuleToolsService extends IBaseKeepProguardService {

    boolean isVideoEditable(String filePath);

    int[] getRecordLimit();

}
