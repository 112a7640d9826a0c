package com.selterel.garvotia.module.service.video;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

/**
 * Video module: plays made template videos.
 */
public interface IModuleVideoService extends IBaseKeepProguardService {

    /**
     * Opens the template video player; the intent carries "videoList" and "videoIndex".
     */
    void startTemplateVideo(Activity activity, Intent intent);
}
