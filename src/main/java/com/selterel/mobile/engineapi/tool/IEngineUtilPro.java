/*
 * Service contract exposing one factory method that returns an AudioExtractHelper.
 */
package com.selterel.mobile.engineapi.tool;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface IEngineUtilPro extends IBaseKeepProguardService {

    AudioExtractHelper newEngineAudioExtractHelper();


}
