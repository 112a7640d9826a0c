/*
 * Lifecycle contract for editor toolbars. Resume and pause each have a matching animation-end
 * call, plus a notice before destruction. A boolean hook is given the play button click first.
 */
package com.lorlavia.mobile.tools.service.tool.editor;

import com.dordeno.vivashow.router.IBaseKeepProguardService;

public interface EditorBaseToolBar extends IBaseKeepProguardService {
    String TAG = "SuperEdit";

    void onResume(EditorTabAction action);
    void onPause();
    void onResumeAnimEnd();
    void onPauseAnimEnd();
    void onGoingToDestroy();
    boolean onInterceptPlayButtonClick();
}
