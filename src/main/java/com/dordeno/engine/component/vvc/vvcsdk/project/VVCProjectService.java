/*
 * Wraps a parsed EditorProject as the IVVCProject handed to callers. The constructor builds the
 * player and a SourceOperateManager, whose loaded state the manager polls through
 * isParseDataFinish. The exporter and the clip spec list are built on first use and cached.
 * Getters read the project's storyboard and fall back to null or 0 when it is absent. onDestroy
 * releases each part and also the shared TemplateDatabase2 and VvcEventTracker.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import android.graphics.Bitmap;
import android.util.ArrayMap;

import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCExport;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCSourceOperate;
import com.dordeno.engine.component.vvc.vvcsdk.database.TemplateDatabase2;
import com.dordeno.engine.component.vvc.vvcsdk.event.VvcEventTracker;
import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.model.VVCSourceModel;
import com.dordeno.engine.component.vvc.vvcsdk.model.VideoSpec;
import com.dordeno.engine.component.vvc.vvcsdk.model.type.VVCSdkType;
import com.dordeno.engine.component.vvc.vvcsdk.player.IVVCPlayer;
import com.dordeno.engine.component.vvc.vvcsdk.player.VVCPlayerManager;
import com.dordeno.engine.component.vvc.vvcsdk.util.ClipGroupUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.project.EditorProject;
import com.dordeno.engine.component.vvc.vvcsdk.util.project.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.storyboard.QStoryboard;

@Keep
public class VVCProjectService implements IVVCProject {

    /**
     * Null when built from null or after onDestroy; each getter that reads it checks for null.
     */
    private EditorProject qStoryBoardResult;
    private IVVCExport iExport;
    private IVVCPlayer iPlayer;
    private IVVCSourceOperate iSourceOperate;
    private List<VideoSpec> videoSpecList;

    /**
     * @param editorProject QStoryBoard
     */
    public VVCProjectService(EditorProject editorProject) {
        // A null project leaves every field null, so isParseDataFinish stays false and the
        // manager's wait runs until its timeout.
        if (editorProject == null) {
            return;
        }
        this.qStoryBoardResult = editorProject;
        iPlayer = new VVCPlayerManager(editorProject.storyboard);
        iSourceOperate = new SourceOperateManager(this);
    }

    private void getVideoSpecList() {
        // Built once. A null source list leaves the spec list null, so the next call tries again.
        if (videoSpecList != null || iSourceOperate == null) {
            return;
        }
        List<VVCSourceModel> list = iSourceOperate.getAllListData();
        if (list == null) {
            return;
        }
        videoSpecList = new ArrayList<>();
        // Only CLIP and PIP sources count, timed by the trim range and the destination range
        // respectively; three clips, one PIP and one other source give four specs.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSourceType() == VVCSdkType.VVCSourceType.CLIP) {
                videoSpecList.add(new VideoSpec(-1, -1, -1, -1, list.get(i).getTrimRange().getmTimeLength()));
            } else if (list.get(i).getSourceType() == VVCSdkType.VVCSourceType.PIP) {
                videoSpecList.add(new VideoSpec(-1, -1, -1, -1, list.get(i).getDestRange().getmTimeLength()));
            }
        }
    }

    @Override
    public IVVCExport createExportAPI() {
        if (iExport == null) {
            // The output size is read once here and kept by the cached exporter.
            iExport = new VVCProjectExporter(qStoryBoardResult, getStreamSize());
        }
        return iExport;
    }

    @Override
    public int getCanOperateCount() {
        // Returns 0 while the source list is unavailable.
        getVideoSpecList();
        if (videoSpecList != null) {
            return videoSpecList.size();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (qStoryBoardResult != null && qStoryBoardResult.storyboard != null) {
            return qStoryBoardResult.storyboard.getDuration();
        }
        return 0;
    }

    public ArrayMap<String, Integer> getEditSpecMap() {
        if (qStoryBoardResult == null) {
            return null;
        }
        return qStoryBoardResult.editSpecMap;
    }

    @Override
    public Bitmap getPrjThumb(int width, boolean displayCache, boolean stopReplay) {
        if (qStoryBoardResult == null) {
            return null;
        }
        return ProjectUtils.getProjectThumbnail(qStoryBoardResult.storyboard, getStreamSize(), width, displayCache, stopReplay);
    }

    @Override
    public String getProjectPath() {
        if (qStoryBoardResult == null) {
            return null;
        }
        return qStoryBoardResult.projectPath;
    }

    public QStoryboard getStoryboard() {
        if (qStoryBoardResult != null) {
            return qStoryBoardResult.storyboard;
        }
        return null;
    }

    @Override
    public VeMSize getStreamSize() {
        if (qStoryBoardResult == null) {
            return null;
        }
        return ClipGroupUtils.getOutputSize(qStoryBoardResult.storyboard, false);
    }

    @Override
    public IVVCPlayer getVVCPlayerAPI() {
        return iPlayer;
    }

    @Override
    public IVVCSourceOperate getVVCSourceOperateAPI() {
        return iSourceOperate;
    }

    public boolean isParseDataFinish() {
        if (iSourceOperate != null) {
            // The cast holds because only the constructor gives this field a non-null value.
            return ((SourceOperateManager) iSourceOperate).isLoaded();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (iPlayer != null) {
            iPlayer.onDestroy();
            iPlayer = null;
        }
        if (iSourceOperate != null) {
            ((SourceOperateManager) iSourceOperate).release();
            iSourceOperate = null;
        }
        if (iExport != null) {
            ((VVCProjectExporter) iExport).release();
            iExport = null;
        }
        if (qStoryBoardResult != null) {
            qStoryBoardResult.release();
            qStoryBoardResult = null;
        }
        // Both are app-wide singletons, so destroying one project also releases the database and
        // resets the tracker.
        TemplateDatabase2.getInstance().release();
        VvcEventTracker.getInstance().reset();
    }
}
