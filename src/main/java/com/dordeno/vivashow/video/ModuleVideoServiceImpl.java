/*
 * Implements the video service by redirecting a caller's Intent to TemplateVideoActivity;
 * onRelease has nothing to free.
 */
package com.dordeno.vivashow.video;

import android.app.Activity;
import android.content.Intent;

import com.dordeno.vivashow.video.ui.TemplateVideoActivity;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.selterel.garvotia.module.service.video.IModuleVideoService;

/** The video module's service: opens the player of the made template videos. */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.dordeno.vivashow.video.RouterMapVideo"), leafType = LeafType.SERVICE)
public class ModuleVideoServiceImpl implements IModuleVideoService {

    /** The intent's "videoList" (TemplateAlbumVideoModel list) and "videoIndex" go to the player as they are. */
    @Override
    public void startTemplateVideo(Activity activity, Intent intent) {
        // With no activity, nothing starts and the caller gets no signal.
        if (activity == null) {
            return;
        }
        // Copying the Intent keeps setClass from changing the caller's Intent. A null Intent
        // starts the player with no extras.
        Intent start = intent == null ? new Intent() : new Intent(intent);
        start.setClass(activity, TemplateVideoActivity.class);
        activity.startActivity(start);
    }

    @Override
    public void onRelease() {
    }
}
