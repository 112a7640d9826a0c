/*
 * Holds the state of a template editing screen and drives its export. readArguments fills the
 * fields from the launch Bundle, the screen supplies the engine through setEnginePro or
 * postEnginePro, and initSlideShowSession caches the current slideshow's music so later music
 * edits can be applied or restored. startExport sets the watermark paths and a listener, then
 * hands the parameters to the export service. The listener feeds the progress and status LiveData
 * and, on success, onExportFinished builds the upload parameters. Most track methods build string
 * maps from template, category and music state and send them as analytics events, with
 * fillTemplateParams as the shared builder.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.vivashow.ad.WatermarkHelper;
import com.dordeno.vivashow.base.BaseApp;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.utils.AnalyticsAgent;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.dordeno.wecycle.module.db.entity.UserMusic;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.dynamicload.framework.util.ContextHolder;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ProjectHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.mast.ImAstService;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.upload.UploadTemplateParams;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.RecommendService;
import com.selterel.garvotia.module.tool.editor.misc.manager.EditorEventReporter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ToolbarStateProvider;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditorActivitiesPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.slideshowsession.QSlideShowSession;

public class ViewModelMastEditor extends ViewModel {

    public static final String TAG = "ViewModelMastEditor";

    /**
     * Fallback music id and title for fillTemplateParams, used only when the engine's music path
     * has no match in the theme music table and both values are non-empty.
     */
    public String musicId,musicTitle;
    public String musicPath;
    public VidTemplate template;
    public String categoryId,categoryName;
    public MusicBean musicBean;
    public EditorType editorType;

    public IEditorService.OpenType openType;
    public ToolActivitiesParams activitiesParams;

    public MusicOutParams musicOutParams;
    public GalleryOutParams galleryOutParams;
    public ArrayList<String> originalImageList;
    public ArrayList<String> defaultImageList;
    public ArrayList<String> maskImageList;
    public ToolbarStateProvider presenter;

    /**
     * Set directly by setEnginePro. postEnginePro only publishes to the LiveData and does not
     * assign this field, so code that reads it must have called setEnginePro.
     */
    public IEnginePro enginePro;
    public MaterialInfo materialInfo;

    /**
     * Backing store for engineLiveData. Observers see the same instance through the read-only
     * LiveData type below.
     */
    public MutableLiveData<IEnginePro> mutableEngineLiveData = new MutableLiveData<>();
    public LiveData<IEnginePro> engineLiveData = mutableEngineLiveData;

    public QSlideShowSession slideShowSession;
    public String sessionMusic;
    public QRange musicRange;
    public int coverFrame;
    public UploadTemplateParams uploadParams;

    /**
     * Only textEdited is copied into the analytics maps. textEdit is stored through setTextEdit
     * but is not read by any method here.
     */
    public String textEdit = "no";
    public String textEdited = "none";

    /**
     * Read with Bundle.getInt, so an absent key gives 0. A negative value keeps the "pos" key out
     * of fillTemplateParams, which makes onExportFinished fall back to -1.
     */
    public int fromPos;
    public String templateFrom;

    /**
     * Written with postValue from the export listener and from onExportFinished, so observers get
     * Start, then Fail with the engine's error code or Complete with 0.
     */
    public MutableLiveData<ExportStatus> exportStateLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();

    public List<ClipEngineModel> clipEngineModels;

    public ArrayList<String> getOriginalImageList() {
        return originalImageList;
    }

    public LiveData<IEnginePro> getEngineLiveData() {
        return engineLiveData;
    }

    /**
     * Builds the export-resolution event map. Sticker, title and filter fields are fixed to "0",
     * and the rest are copied from fillTemplateParams. fillTemplateParams puts no magic or beats
     * keys, so those entries are copied as null. With no engine set, every copied entry is null.
     */
    public final HashMap<String, String> getStatisticsParams() {
        HashMap<String, String> params = fillTemplateParams(new HashMap<String, String>());

        HashMap<String, String> map = new HashMap<>();
        map.put("sticker_name", "0");
        map.put("sticker_id", "0");
        map.put("title_name", "0");
        map.put("title_id", "0");
        map.put("music_name", params.get("music_name"));
        map.put("music_id", params.get("music_id"));
        map.put("template_name", params.get("template_name"));
        map.put("template_id", params.get("template_id"));
        map.put("template_type", params.get("template_type"));
        map.put("magic_id", params.get("magic_id"));
        map.put("magic_name", params.get("magic_name"));
        map.put("beats_id", params.get("beats_id"));
        map.put("beats_name", params.get("beats_name"));
        map.put("cloud2funny", params.get("cloud2funny"));
        map.put("category_id", params.get("category_id"));
        map.put("category_name", params.get("category_name"));
        map.put("filter_id", "0");
        map.put("filter_name", "0");
        map.put("adjusted", params.get("adjusted"));
        map.put("traceId", params.get("traceId"));
        map.put("text_edited", params.get("text_edited"));
        return map;
    }

    /**
     * Fills the given map with music, template, category and source fields and returns it. Without
     * an engine it returns a new empty map and leaves the argument untouched. template must be
     * non-null past that check because it is dereferenced without a test.
     */
    public final HashMap<String, String> fillTemplateParams(HashMap<String, String> map) {

        if(getEnginePro() == null) {
            return new HashMap<>();
        }
        // Music resolution order: no usable file (null bean, empty path, or a path ending in
        // dummy.mp3) gives "0"/"0". A theme-table match gives its id and title. Otherwise musicId
        // and musicTitle are used, or "1" plus the bare file name if either is empty.
        MusicBean musicBean = getEnginePro().getMusicApi().getMusic();
        if (musicBean != null && !TextUtils.isEmpty(musicBean.getFilePath()) && !musicBean.getFilePath().endsWith("dummy.mp3")) {
            TopMusic topMusic = DbManager.getThemeManager().queryByPath(musicBean.getFilePath());
            if (topMusic == null) {
                // For example, an unmatched path "/music/song.mp3" with musicId unset yields
                // music_id "1" and music_name "song.mp3".
                if (TextUtils.isEmpty(musicId) || TextUtils.isEmpty(musicTitle)) {
                    map.put("music_id", "1");
                    map.put("music_name", getFileName(musicBean.getFilePath()));
                } else {
                    map.put("music_id", musicId);
                    map.put("music_name", musicTitle);
                }
            } else {
                map.put("music_id", String.valueOf(topMusic.getId()));
                map.put("music_name", topMusic.getTitle());
            }
        } else {
            map.put("music_id", "0");
            map.put("music_name", "0");
        }

        map.put("template_id", template.getTtid());
        // Prefers the title stored inside the template and falls back to getTitle when that one is
        // empty. The same choice is repeated in the other track methods.
        map.put("template_name",  TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate());
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);

        map.put("template_type", template.getTypeName());
        map.put("template_subtype", template.getSubtype());
        map.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
        map.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
        map.put("text_edited", textEdited);
        map.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
        map.put("cache", template.isCurrentCacheData() + "");
        // pos is only present for a non-negative fromPos, so a later lookup of "pos" can return
        // null.
        if (fromPos >= 0) {
            map.put("pos", String.valueOf(fromPos));
        }
        map.put("from", templateFrom);
        map.put("pushId", BaseApp.Companion.getPushId());

        return map;

    }

    public VidTemplate getTemplate() {
        return template;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getTemplateIdLong() {
        return template.getTtidLong();
    }

    public List<ClipEngineModel> getClipEngineModels() {
        return clipEngineModels;
    }

    /**
     * Must run before the track methods, because they dereference template and read category and
     * source fields. A null bundle leaves every field as it was.
     */
    public void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each parcelable and serializable is keyed by its class name, so the launching side must
        // use the same keys.
        openType = (IEditorService.OpenType)bundle.getSerializable(IEditorService.OpenType.class.getName());
        activitiesParams = bundle.getParcelable(ToolActivitiesParams.class.getName());
        musicOutParams = bundle.getParcelable(MusicOutParams.class.getName());
        galleryOutParams = bundle.getParcelable(GalleryOutParams.class.getName());
        originalImageList = bundle.getStringArrayList("ARG_ORIGINAL_IMAGE_LIST");
        defaultImageList = bundle.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");

        ToolStepParams toolStepParams = bundle.getParcelable(ToolStepParams.class.getName());
        editorType = (EditorType) bundle.getSerializable(EditorType.class.getName());
        // A missing step list is replaced by one holding ToolStep.UnKnow. The result stays local
        // to this method.
        if (toolStepParams == null) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }
        materialInfo = bundle.getParcelable(MaterialInfo.class.getName());

        // materialInfo is never null after a call with a non-null bundle.
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }

        // Chosen music from the music picker becomes an auto-confirmed MusicBean with the source
        // range and lyric path copied over and mix set to 100.
        if (musicOutParams != null) {
            musicBean = new MusicBean();
            musicBean.setAutoConfirm(true);
            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
            musicBean.setFilePath(musicOutParams.mMusicFilePath);
            musicBean.setLrcFilePath(musicOutParams.lyricPath);
            musicBean.setMixPresent(100);
        }

        categoryId = bundle.getString("template_category_id");
        categoryName = bundle.getString("template_category_name");

        fromPos = bundle.getInt("template_from_pos");
        templateFrom = bundle.getString("template_from");

        // A new presenter is created on every call, replacing any earlier one, and it is
        // configured with activitiesParams, which may be null.
        presenter = new EditorActivitiesPresenterImpl();

        presenter.applyActivities(activitiesParams);

        template = bundle.getParcelable("ARG_TEMPLATE");

        // clipEngineModels and maskImageList may be null when the launcher did not supply them.
        clipEngineModels = bundle.getParcelableArrayList("ARG_CLIP_ENGINE_MODELS");

        maskImageList = bundle.getStringArrayList("ARG_MASK_IMAGE_LIST");

        // Runs last because it needs the template read just above. A null template leaves
        // coverFrame at its previous value.
        updateCoverFrame(template);
    }

    /**
     * Called from the listener installed by startExport. It builds uploadParams for the preview
     * page, posts Complete, and sends the success events. template must be non-null. exportParams
     * may be null, in which case only the two export analytics events are skipped.
     */
    public void onExportFinished(ExportResultBean exportResultBean, IEditorExportService.ExportParams exportParams) {

        TemplateExportTracker.onExportFinished(template);

        // uploadParams stays null until this runs, so openPreview before a finished export passes
        // null.
        uploadParams = new UploadTemplateParams();
        uploadParams.videoPath = exportResultBean.getExportUrl();
        uploadParams.thumbPath = exportResultBean.getStrCoverURL();
        uploadParams.mHashTag = exportResultBean.getHashTag();
        uploadParams.mVideoDuration = exportResultBean.getDuration();
        uploadParams.mVideoWidth = exportResultBean.getWidth();
        uploadParams.mVideoHeight = exportResultBean.getHeight();
        uploadParams.privateState = 0;
        uploadParams.mVideoType = "template";
        IProjectService projectService = ModuleServiceMgr.getService(IProjectService.class);
        if(projectService != null) {
            // resolveMusicId turns the project's background music path into a database id, or -1
            // when the path is empty or unknown.
            long musicId = resolveMusicId(projectService.getProjectBgMusic(exportResultBean.getPrjUrl()));
            uploadParams.setMusicId(String.valueOf(musicId));
        }

        //统计主题下所需的参数
        HashMap<String, String> params = fillTemplateParams(new HashMap<String, String>());
        uploadParams.setMusicId(params.get("music_id"));
        uploadParams.setMusicName(params.get("music_name"));
        uploadParams.setTemplateId(params.get("template_id"));
        uploadParams.setTemplateName(params.get("template_name"));
        uploadParams.setStickerId(params.get("beats_id"));
        uploadParams.setStickerName(params.get("beats_name"));
        uploadParams.setFilterId(params.get("magic_id"));
        uploadParams.setFilterName(params.get("magic_name"));
        // fillTemplateParams puts no beats, magic or title keys, so these setters receive null.
        uploadParams.setTitleId(params.get("title_id"));
        uploadParams.setTitleName(params.get("title_name"));
        uploadParams.setTemplateType(params.get("template_type"));
        uploadParams.setCategoryId(params.get("category_id"));
        uploadParams.setCategoryName(params.get("category_name"));
        // Integer.parseInt throws on a null or non-numeric string, so a missing "pos" ends up as
        // -1. For example, fromPos 3 gives "3" and then 3, while fromPos -2 gives no key and then
        // -1.
        try {
            uploadParams.setFromPos(Integer.parseInt(params.get("pos")));
        } catch (Exception e) {
            uploadParams.setFromPos(-1);
        }
        uploadParams.setFrom(templateFrom);
        uploadParams.setTextEdited(params.get("text_edited"));

        // Deferred watermarking means startExport left the watermark paths alone, so the upload is
        // flagged with 1 to request the watermark later.
        if (WatermarkHelper.Companion.getInstance().isWatermarkDeferred()) {
            uploadParams.setIsNeedWaterMark(1);
        } else {
            uploadParams.setIsNeedWaterMark(0);
        }
        exportStateLiveData.postValue(new ExportStatus(ExportState.Complete, 0));
        if (exportParams != null) {
            trackExportResult("success",  exportParams.expHDType);
        }

        HashMap<String, String> map = new HashMap<>();
        // Values are sent as strings with units appended, for example an export time of 12 and a
        // size of 2048 give "12s" and "2048kb".
        map.put("duration", exportResultBean.getExportTime() + "s");
        map.put("size", exportResultBean.getVideoSize() + "kb");
        map.put("from", template.getTypeName());
        if (exportParams != null) {
            trackExportSuccess(map, exportParams.expHDType);
        }

    }

    /**
     * Call before applyMusic or clearMusicRange. It caches the session's current music and range
     * so applyMusic can restore them later. With no current slideshow, all three fields keep their
     * old values.
     */
    public void initSlideShowSession() {
        slideShowSession = ProjectManager.getInstance().getCurrentSlideShow();
        if (slideShowSession != null) {
            sessionMusic = slideShowSession.GetMusic();
            musicRange = slideShowSession.GetMusicRange();
        }
    }

    /**
     * coverFrame holds the integer part of what parseCoverFrame returns for these arguments.
     */
    public final void updateCoverFrame(VidTemplate template) {
        if (template != null) {
            coverFrame = (int)template.parseCoverFrame(30000.0,30000);
        }
    }

    /**
     * Does nothing without an engine. With an engine set, slideShowSession must already be
     * non-null, because it is dereferenced without a check.
     */
    public void refreshPlayer() {
        if (enginePro == null) {
            return;
        }
        enginePro.getPlayerApi().getEngineWork().applyClipEffect(slideShowSession.GetStoryboard().getDataClip(), 11, null);
    }

    /**
     * template must be non-null. The "from" value is fixed to "edit_page", not taken from
     * templateFrom.
     */
    public void trackAlbumPageEnter(){
        VidTemplate template = this.template;
        HashMap<String, String> map = new HashMap<>();
        map.put("template_name", TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate());
        map.put("template_id", template.getTtid());
        map.put("template_type", this.template.getTypeName());
        map.put("template_subtype", this.template.getSubtype());
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        map.put("from", "edit_page");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Album_Page_Enter_V1_0_0", map);
    }

    public void trackExportClick(){
        HashMap<String, String> params = fillTemplateParams(new HashMap<String, String>());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Video_Export_Click", params);
    }

    /**
     * The same parameter map goes under one of two event names, depending on whether the
     * resolution choice was shown.
     */
    public void trackExportResolution(boolean exposure) {
        HashMap<String, String> params = getStatisticsParams();
        if (exposure) {
            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Export_Resolution_Exposure_V1_2_9", params);
        } else {
            AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Export_Resolution_No_Exposure_V1_2_9", params);
        }
    }

    public void trackExportResolutionClick(String resolution) {
        HashMap<String, String> params = getStatisticsParams();
        params.put("resolution", resolution);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Export_Resolution_Click_V1_2_9", params);
    }

    public void trackTemplateOperation(String operation) {
        HashMap<String, String> map = new HashMap<>();
        map.put("template_id", template.getTtid());
        map.put("template_name", TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate());
        map.put("category_id", categoryId);
        map.put("category_name", categoryName);
        map.put("template_type", template.getTypeName());
        map.put("template_subtype", template.getSubtype());
        map.put("operation", operation);
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Edit_Operation_V1_0_1", map);
    }

    /**
     * Unlike trackAlbumPageEnter, this tolerates a null template: category, source and push id are
     * still reported, and the recommend report is skipped.
     */
    public void trackEditPageEnter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        VidTemplate template = this.template;
        if (template != null) {
            params.put("template_id", template.getTtid());
            params.put("template_name", TextUtils.isEmpty(this.template.getTitleFromTemplate()) ? this.template.getTitle() : this.template.getTitleFromTemplate());
            params.put("template_type", this.template.getTypeName());
            params.put("template_subtype", this.template.getSubtype());
            params.put("cloud2funny", this.template.isCloud2Funny() ? "yes" : "no");
            params.put("adjusted", this.template.isNeedCustomAdjust() ? "yes" : "no");
            params.put("crop", this.template.isBodySegment() ? "yes" : "no");
            params.put("traceId", this.template.getTraceId() == null ? "" : this.template.getTraceId());
            params.put("cache", this.template.isCurrentCacheData() + "");
        }
        params.put("from", templateFrom);
        params.put("pushId", BaseApp.Companion.getPushId());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Edit_Page_Enter_V1_0_0", params);

        RecommendService recommendService = ModuleServiceMgr.getService(RecommendService.class);
        if (recommendService != null && template != null) {
            recommendService.postActionReport("Template_Edit_Page_Enter", template.getTtid(), categoryId, template.getTraceId());
        }
    }

    /**
     * Needs a non-null template. Resolution is mapped through getResolutionName, so any type other
     * than 1 is reported as "480".
     */
    public void trackExportFail(String reason, int expHDType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("error", reason);
        params.put("resolution", getResolutionName(expHDType));
        params.put("template_type", template.getTypeName());
        params.put("template_subtype", template.getSubtype());
        params.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");

        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Fail_V1_0_0", params);
    }

    /**
     * Used for both outcomes, with "success" from onExportFinished and "fail" from the listener.
     * pushId is only added when a template is present.
     */
    public void trackExportResult(String result, int expHDType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", result);
        params.put("resolution", getResolutionName(expHDType));
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        VidTemplate template = this.template;
        if (template != null) {
            params.put("template_id", template.getTtid());
            params.put("template_name", TextUtils.isEmpty(this.template.getTitleFromTemplate()) ? this.template.getTitle() : this.template.getTitleFromTemplate());
            params.put("template_type", this.template.getTypeName());
            params.put("template_subtype", this.template.getSubtype());
            params.put("cloud2funny", this.template.isCloud2Funny() ? "yes" : "no");
            params.put("adjusted", this.template.isNeedCustomAdjust() ? "yes" : "no");
            params.put("crop", this.template.isBodySegment() ? "yes" : "no");
            params.put("traceId", this.template.getTraceId() == null ? "" : this.template.getTraceId());
            params.put("cache", this.template.isCurrentCacheData() + "");
            params.put("pushId", BaseApp.Companion.getPushId());
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Result_V1_0_0", params);
    }

    /**
     * Adds fields to the caller's map in place, so the caller's HashMap is changed as well.
     */
    public void trackExportSuccess(HashMap<String, String> params, int expHDType) {
        params.put("resolution", getResolutionName(expHDType));
        params.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Success_V1_0_0", params);
    }

    public void trackMusicLibraryResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "yes");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Music_Library_Operation_Result_V1_0_0", params);
    }

    public void reportOperation(String op) {
        EditorEventReporter.getInstance().reportEditOperation(op, editorType, openType);
    }

    public void trackTemplateVideoExport() {
        HashMap<String, String> params = fillTemplateParams(new HashMap<String, String>());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Video_Export_V1_0_0", params);

        RecommendService recommendService = ModuleServiceMgr.getService(RecommendService.class);
        if (recommendService != null && template != null) {
            recommendService.postActionReport("Template_Video_Export", template.getTtid(), categoryId, template.getTraceId());
        }
    }

    public void setEnginePro(IEnginePro enginePro) {
        this.enginePro = enginePro;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Sets the storyboard watermark only when both engine and storyboard exist. removeWatermark
     * clears it with an empty path under the same conditions.
     */
    public void addWatermark() {
        if (enginePro != null && enginePro.getStoryboard() != null) {
            ProjectHelper.setWatermark(ProjectContext.getInstance().getEngine(), enginePro.getStoryboard(), "assets_android://jallarix/watermark/0x4C8000000008108B.xyt");
        }
    }

    public void setMusicOutParams(MusicOutParams musicOutParams) {
        this.musicOutParams = musicOutParams;
    }

    /**
     * Builds a bean whose source range starts at startPos and runs endPos - startPos long, placed
     * at timeline position 0 and then applied through the engine's music API. enginePro must be
     * set, because it is dereferenced without a check. For example, startPos 2000 and endPos 17000
     * give a source length of 15000.
     */
    public void applyMusicClip(String path, int startPos, int endPos, long lrcTemplateId) {
        int newDurationPos = endPos - startPos;
        int destLen = Math.min(-1, newDurationPos);

        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(path);
        musicBean.setStartPos(0);
        musicBean.setDestLen(destLen);
        musicBean.setSrcStartPos(startPos);
        musicBean.setSrcDestLen(newDurationPos);
        musicBean.setMixPresent(0);
        // 设置用于歌词播放的timelineid
        musicBean.setLrcTemplateId(lrcTemplateId);
        enginePro.getMusicApi().applyMusic(musicBean, null);
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void cancelExport() {
        IEditorExportService editorExportService = ModuleServiceMgr.getService(IEditorExportService.class);
        if (editorExportService != null) {
            editorExportService.cancelExport();
        }
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    /**
     * Keeps the current music path but sets both range entries to 0.
     */
    public void clearMusicRange() {
        if (slideShowSession != null) {
            QRange musicRange = new QRange();
            musicRange.set(0, 0);
            musicRange.set(1, 0);
            slideShowSession.SetMusic(slideShowSession.GetMusic(), musicRange);
        }
    }

    public void setTextEdit(String textEdit) {
        this.textEdit = textEdit;
    }

    public void removeWatermark() {
        if (enginePro != null && enginePro.getStoryboard() != null) {
            ProjectHelper.setWatermark(ProjectContext.getInstance().getEngine(), enginePro.getStoryboard(), "");
        }
    }

    public void setTextEdited(String textEdited) {
        this.textEdited = textEdited;
    }

    /**
     * exportParams must be non-null. The watermark step has three outcomes: watermark-free clears
     * both paths, non-deferred sets the intro and outro watermark assets, and deferred leaves
     * whatever paths the caller set.
     */
    public final void startExport(final IEditorExportService.ExportParams exportParams) {
        final IEditorExportService.ExportParams currentExportParams = exportParams;
        TemplateExportTracker.onExportStart(template);

        IEditorExportService exportService = ModuleServiceMgr.getService(IEditorExportService.class);

        // 添加水印
        if(WatermarkHelper.Companion.getInstance().isWatermarkFree()) {
            if (exportParams.expType == ExportType.jpeg || exportParams.expType == ExportType.gif) {
                exportParams.firstWaterMarkPath = "";
                exportParams.endWaterMarkPath = "";
            } else {
                // 去掉片头片尾
                exportParams.firstWaterMarkPath = "";
                exportParams.endWaterMarkPath = "";
            }
        } else if (!WatermarkHelper.Companion.getInstance().isWatermarkDeferred()) {
            // 添加水印
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C8000000008108B.xyt";
            exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x010000000008108B.xyt";
        }

        // These two assignments overwrite any caller values, so every export is marked with
        // private state 0 and written to the app's export directory.
        exportParams.privateState = 0;

        exportParams.exportPath = AppInitManager.getExportDir();

        // 接收监听回调的地方
        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportCancel() {
                TemplateExportTracker.onExportCancel(getTemplateOf(ViewModelMastEditor.this));
            }

            @Override
            public void exportFailed(int nResult, String errString) {
                TemplateExportTracker.onExportFailed(getTemplateOf(ViewModelMastEditor.this), errString, nResult);
                // The failure code from the engine travels in the status, so observers can tell
                // failure reasons apart.
                getExportStateLiveDataOf(ViewModelMastEditor.this).postValue(new ExportStatus(ExportState.Fail, nResult));
                trackExportResult("fail", currentExportParams.expHDType);
                trackExportFail(errString, currentExportParams.expHDType);
            }

            @Override
            public void exportFinished(ExportResultBean exportResultBean) {
                onExportFinished(exportResultBean, currentExportParams);
            }

            @Override
            public void exportProgress(int progress) {
                getProgressLiveDataOf(ViewModelMastEditor.this).postValue(progress);
            }
        };

        // Without an engine nothing is posted and no export starts, although
        // TemplateExportTracker.onExportStart above has already been called.
        if (getEnginePro() != null) {
            exportStateLiveData.postValue(new ExportStatus(ExportState.Start, 0));
            trackTemplateVideoExport();
            exportService.startSlideExport(exportParams);
        }
    }

    // 导出接口
    public void exportVideo(int expHDType, ExportType expType) {

        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.hashTag = "";
        exportParams.expHDType = expHDType;
        exportParams.expType = expType;

        startExport(exportParams);

    }

    public ToolbarStateProvider getPresenter() {
        return presenter;
    }

    /**
     * Passes uploadParams, which is only set after onExportFinished has run, along with the
     * resolution type the user chose.
     */
    public void openPreview(Activity activity, int expHDType) {
        ImAstService ast = ModuleServiceMgr.getService(ImAstService.class);
        if(ast != null) {
            ast.openPreviewPageWithExpType(activity, uploadParams, template, null, null,null, expHDType);
        }
    }

    public int getCoverFrame() {
        return coverFrame;
    }

    /**
     * Uses postValue, so it may be called off the main thread. Observers get the engine later, and
     * enginePro itself is not assigned here.
     */
    public void postEnginePro(IEnginePro enginePro) {
        mutableEngineLiveData.postValue(enginePro);
    }

    public ArrayList<String> getDefaultImageList() {
        return defaultImageList;
    }

    /**
     * A non-empty path replaces the session music with range index 0 set to the start and index 1
     * set to the end. An empty path restores the music and range cached by initSlideShowSession,
     * if any. Without a session nothing happens.
     */
    public void applyMusic(String musicPath, int musicStartPos, int musicEndPos) {
        if (slideShowSession != null) {
            if (!TextUtils.isEmpty(musicPath)) {
                AppLogger.debug(TAG,"music path" + musicPath + " start:" + musicStartPos + " end:" + musicEndPos);
                QRange musicRange = new QRange();
                musicRange.set(0, musicStartPos);
                musicRange.set(1, musicEndPos);
                slideShowSession.SetMusic(musicPath, musicRange);
            } else if (!TextUtils.isEmpty(sessionMusic) && musicRange != null) {
                slideShowSession.SetMusic(sessionMusic, musicRange);
            }
        }
    }

    /**
     * Returns an empty string when no slideshow session has been loaded.
     */
    public String getDefaultMusic() {
        if (slideShowSession != null) {
            return slideShowSession.GetDefaultMusic();
        }
        return "";
    }

    public EditorType getEditorType() {
        return editorType;
    }

    public IEnginePro getEnginePro() {
        return enginePro;
    }

    /**
     * Static accessors used by the anonymous export listener in startExport to reach this
     * instance's fields.
     */
    public static MutableLiveData<Integer> getProgressLiveDataOf(ViewModelMastEditor viewModelMastEditor) {
        return viewModelMastEditor.progressLiveData;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public static MutableLiveData<ExportStatus> getExportStateLiveDataOf(ViewModelMastEditor viewModelMastEditor) {
        return viewModelMastEditor.exportStateLiveData;
    }

    public MutableLiveData<ExportStatus> getExportStateLiveData() {
        return exportStateLiveData;
    }

    public String getTemplateFrom() {
        return templateFrom;
    }

    public int getFromPos() {
        return fromPos;
    }

    /**
     * Maps the editor type to a statistics source name: Normal gives gallery_edit, NormalCamera
     * gives capture_edit, and anything else gives unknow. A Java switch on a null enum throws, so
     * editorType must have been read first.
     */
    public String getStatisticsFrom() {
        String from;
        switch (editorType) {
            case Normal:
                from = MaterialStatisticsManager.From.gallery_edit.name();
                break;
            case NormalCamera:
                from = MaterialStatisticsManager.From.capture_edit.name();
                break;
            default:
                from = MaterialStatisticsManager.From.unknow.name();
                break;
        }
        return from;
    }

    public GalleryOutParams getGalleryOutParams() {
        return galleryOutParams;
    }

    public static VidTemplate getTemplateOf(ViewModelMastEditor viewModelMastEditor) {
        return viewModelMastEditor.template;
    }

    public ArrayList<String> getMaskImageList() {
        return maskImageList;
    }

    /**
     * The naming pattern of the file, without its extension, picks the table. A name like
     * "id42_sound" is looked up among user music by full path, and any other name is looked up in
     * the theme music table. An empty path or no match gives -1.
     */
    public final long resolveMusicId(String path) {
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        String fileName = FileUtils.getFileNameWithoutExtension(path);
        if (fileName.startsWith("id") && fileName.endsWith("_sound")) {
            UserMusic userMusic = DbManager.getTrashManager().getUserMusicByPath(path);
            if (userMusic != null) {
                return userMusic.getId();
            }
        } else {
            TopMusic topMusic = DbManager.getThemeManager().queryByPath(path);
            if (topMusic != null) {
                return topMusic.getId();
            }
        }
        return -1;
    }

    /**
     * Returns the text after the last '/'. With no slash, lastIndexOf gives -1, so start is 0 and
     * the whole string is returned. For example, "/a/b/song.mp3" gives "song.mp3".
     */
    public final String getFileName(String pathAndName){
        int start = pathAndName.lastIndexOf("/")+1;
        String name;
        if(start != -1){
            name = pathAndName.substring(start);
            return name;
        } else {
            return "";
        }
    }

    public MusicOutParams getMusicOutParams() {
        return musicOutParams;
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * Only type 1 is named "720". Every other value, including 0 or 2, is reported as "480".
     */
    public final String getResolutionName(int expHDType) {
        return expHDType == 1 ? "720" : "480";
    }
}
