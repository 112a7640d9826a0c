/*
 * Owns one PlaybackData and one ClipInfo and ties cover progress to the current project. The
 * constructor registers a listener whose only active callback stores a changed cover value into
 * the current ProjectItem's type field, saves it, and updates the InfoHelper cover key. load pulls
 * the source size and the stored cover value back from ProjectManager.
 */
package com.selterel.mobile.engineapi.api.data;

import android.graphics.Rect;

import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.selterel.mobile.engineapi.api.data.module.ClipInfo;
import com.selterel.mobile.engineapi.api.data.module.PlaybackData;
import com.selterel.mobile.engineapi.moudle.InfoHelper;

public class ThemeDataImpl implements ThemeData {
    public EngineContextProvider engineService;
    public PlaybackData playbackData;
    public ClipInfo clipInfo;
    public ThemeCallback listener;

    public final static String logTag = "ThemeAPIImpl";

    /**
     * The listener is registered on the new PlaybackData before any caller can reach it, so every
     * later cover notification goes through it until clearListeners is called.
     */
    public ThemeDataImpl(final EngineContextProvider engineService) {
        this.engineService = engineService;
        playbackData = new PlaybackData();
        clipInfo = new ClipInfo();
        playbackData.getListeners().register(new DataListener() {

            @Override
            public void onTotalProgressChanged(int i) {

            }

            @Override
            public void onPlayStateChanged(boolean playing) {

            }

            @Override
            public void onWindowSizeChanged(Rect m) {

            }

            @Override
            public void onCoverProgressChanged(int n) {
                ProjectManager mgr = ProjectManager.getInstance();
                ProjectItem item = mgr.getCurrentProjectItem();
                if (item != null) {
                    item.type = n;
                    mgr.saveProjectToDb(item);
                }

                // The InfoHelper key is updated even when there is no current project item.
                InfoHelper.getInstance().updateKey(InfoHelper.Key.Cover,n);
            }

            @Override
            public void onFrameSizeChanged(int w, int h) {

            }

            @Override
            public void onProgressChanged(int i) {

            }
        });
    }

    /**
     * 播放数据
     */
    @Override
    public PlaybackData getPlaybackData() {
        return playbackData;
    }

    @Override
    public ClipInfo getClipInfo() {
        return clipInfo;
    }

    @Override
    public void load() {
        ProjectManager projectManager = ProjectManager.getInstance();
        ProjectSession session = projectManager.getCurrentProject();
        ProjectItem item = projectManager.getCurrentProjectItem();
        // Both null checks let load run with no open project, which leaves the playback data at
        // its defaults.
        if (session != null && session.projectItem != null) {
            // The session item's stream size is used as the source width and height.
            playbackData.setSourceSize(session.projectItem.streamWidth, session.projectItem.streamHeight);
        }
        if (item != null) {
            // Passing false skips notification, so the listener registered in the constructor does
            // not write the same value straight back to the database.
            playbackData.applyCoverProgress(item.type, false);
        }
    }
}
