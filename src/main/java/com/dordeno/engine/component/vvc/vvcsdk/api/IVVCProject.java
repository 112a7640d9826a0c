/*
 * Handle to a loaded project that hands out the source-editing, player and export APIs, answers
 * duration, path, size and thumbnail queries, and is released by onDestroy.
 */
package com.dordeno.engine.component.vvc.vvcsdk.api;

import android.graphics.Bitmap;

import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.player.IVVCPlayer;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;

@Keep
public interface IVVCProject {

    IVVCSourceOperate getVVCSourceOperateAPI();

    IVVCPlayer getVVCPlayerAPI();

    IVVCExport createExportAPI();

    void onDestroy();

    Bitmap getPrjThumb(int srcPosMs, boolean isMainTrack, boolean isSrcTimeline);

    int getDuration();

    String getProjectPath();

    VeMSize getStreamSize();

    int getCanOperateCount();
}
