/*
 * Loads saved template videos and exposes them, along with export, upload and progress state, as
 * LiveData for the UI. loadTemplatesAsync hands loadTemplates to DelayedTaskManager. That method
 * reads valid entities from the database, keeps only those whose make flag allows playback, copies
 * each one into a TemplateAlbumVideoModel and posts the list through the handler. selectedIndex
 * points into that posted list, and updateWatermarkFreePath uses it to patch one entry in place.
 * toProjectInfo is a separate converter from a database Project to an engine ProjectItem,
 * including fields parsed from the music info JSON.
 */
package com.dordeno.vivashow.video.viewmodel;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dordeno.vivashow.db.entity.TemplateEntity;
import com.dordeno.vivashow.db.manager.TemplateDbManager;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.task.DelayedTaskManager;
import com.dordeno.wecycle.module.db.entity.Project;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.project.ProjectManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TemplateVideoViewModel extends ViewModel {

    /**
     * With no looper argument, the handler uses the looper of the thread that constructs this view
     * model.
     */
    public Handler handler = new Handler();
    /**
     * Holds every valid entity, including ones filtered out below. Its indices can therefore
     * differ from those in templateVideos.
     */
    public List<TemplateEntity> templateEntities;
    public TemplateDbManager templateManager = new TemplateDbManager();

    public ProjectManager projectManager;
    public EngineContext exportManager;
    public MutableLiveData<List<TemplateAlbumVideoModel>> templateVideos = new MutableLiveData<>();
    public MutableLiveData<ExportState> exportState = new MutableLiveData<>();
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<UploadState> uploadState = new MutableLiveData<>();
    /**
     * An index into the list held by templateVideos, not into templateEntities.
     */
    public int selectedIndex = 0;

    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    public MutableLiveData<ExportState> getExportState() {
        return exportState;
    }

    public MutableLiveData<List<TemplateAlbumVideoModel>> getTemplateVideos() {
        return templateVideos;
    }

    public MutableLiveData<UploadState> getUploadState() {
        return uploadState;
    }


    /**
     * Nothing is returned here. The result reaches observers only through templateVideos.
     */
    public void loadTemplatesAsync() {
        DelayedTaskManager.getInstance().post(
                this::loadTemplates
        );
    }

    private void loadTemplates() {
        List<TemplateEntity> entities = this.templateManager.getValidEntities();
        templateEntities = entities;

        List<TemplateAlbumVideoModel> validTemplates = new ArrayList<>();
        for (TemplateEntity entity : entities) {
            // Entities whose make flag does not allow playback are dropped, so a database with
            // only unfinished videos yields an empty list, not null.
            if (TemplateAlbumVideoModel.isVideoCanPlay(entity.getMakeFlag())) {
                TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
                model.setId(entity.getId());
                model.setTemplateLongId(entity.getTemplateLongId());
                model.setTemplateId(entity.getTemplateId());
                model.setTemplateIcon(entity.getTemplateIcon());
                model.setTemplateTitle(entity.getTemplateTitle());
                model.setProjectUrl(entity.getProjectUrl());
                model.setSubType(entity.getSubtype());
                model.setTcid(entity.getTcid());
                model.setWidth(entity.getWidth());
                model.setHeight(entity.getHeight());
                model.setVideoType(entity.getVideoType());
                model.setVideoPath(entity.getVideoPath());
                model.setVideoNoWaterMarkPath(entity.getVideoNoWaterMarkPath());
                model.setThumbPath(entity.getThumbPath());
                model.setMakeTime(entity.getMakeTime());
                model.setDuration(entity.getDuration());
                model.setMusicId(entity.getMusicId());
                model.setCategoryId(entity.getCategoryId());
                validTemplates.add(model);
            }
        }
        // postValue also hands the value to the main thread. If several posts happen before it
        // runs, observers see only the last list.
        handler.post(
                ()->postTemplateVideos(validTemplates)
        );
    }

    private void postTemplateVideos(List<TemplateAlbumVideoModel> validTemplates) {
        templateVideos.postValue(validTemplates);
    }

    public void onTemplatesLoaded(List<TemplateEntity> entities) {}



    /**
     * Copies the Project fields one to one. The four music fields come from parsing getMusicInfo()
     * as JSON.
     */
    public final ProjectItem toProjectInfo(Project project) {
        ProjectItem projectInfo = new ProjectItem();
        projectInfo.id = project.getId();
        projectInfo.title = project.getTitle();
        projectInfo.videoDesc = project.getVideoDesc();
        projectInfo.url = project.getUrl();
        projectInfo.exportUrl = project.getExportUrl();
        projectInfo.clipCount = project.getClipCount();
        projectInfo.duration = project.getDuration();
        projectInfo.thumbnail = project.getThumbnail();
        projectInfo.coverTime = project.getCoverTime();
        projectInfo.version = project.getVersion();
        projectInfo.createTime = project.getCreateTime();
        projectInfo.modifyTime = project.getModifyTime();
        projectInfo.isDeleted = project.getIsDeleted();
        projectInfo.isModified = project.getIsModified();
        projectInfo.streamWidth = project.getStreamWitth();
        projectInfo.streamHeight = project.getStreamHeight();
        projectInfo.editCode = project.getEditCode();
        projectInfo.extras = project.getExtras();
        projectInfo.musicPath = project.getMusicPath();
        projectInfo.templates = project.getTemplates();
        projectInfo.cameraTemplates = project.getCameraTemplates();
        // On any failure the exception is logged, and the fields copied above are kept. A null or
        // malformed music info string leaves all four music fields at their defaults. Keys are
        // read in order, so a failure stops at that key. For example, "musicStartPos": 1.5 parses
        // as a Double, the Integer cast throws, and musicStartPos and musicLength stay unset while
        // lyricPath and musicFilePath are kept.
        try {
            JSONObject json = new JSONObject(project.getMusicInfo());
            if (json.has("lyricPath")) {
                projectInfo.lyricPath = (String) json.get("lyricPath");
            }
            if (json.has("musicFilePath")) {
                projectInfo.musicFilePath = (String) json.get("musicFilePath");
            }
            if (json.has("musicStartPos")) {
                projectInfo.musicStartPos = (Integer)json.get("musicStartPos");
            }
            if (json.has("musicLength")) {
                projectInfo.musicLength = (Integer) json.get("musicLength");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return projectInfo;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }


    /**
     * Requires templateVideos to hold a list and selectedIndex to be inside it. Otherwise getValue
     * or get throws. The selected model is changed in place, and the same list instance is
     * re-posted so observers redraw.
     */
    public final void updateWatermarkFreePath(String exportPath) {
        List<TemplateAlbumVideoModel> videos = templateVideos.getValue();
        TemplateAlbumVideoModel selectedVideo = videos.get(selectedIndex);
        selectedVideo.setVideoNoWaterMarkPath(exportPath);
        templateVideos.postValue(videos);
    }



    /**
     * This class only exposes these states through exportState and uploadState and never sets them
     * itself.
     */
    public enum ExportState {Start, Complete, Fail}
    public enum UploadState {Start, Success, Failed}

}
