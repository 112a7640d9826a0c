/*
 * Holds the state of a template editing session and drives its export. restoreFromBundle fills the
 * fields from the launch arguments, snapshots the current project's storyboard and sets the theme
 * music. applyThemeLyric and applyMusic then change the engine's project, and startExport or
 * exportTemplate runs the export. Export callbacks publish progress and Start, Complete or Fail
 * states through two LiveData fields. On success they also build uploadParams, which
 * openPreviewPage later passes on. Most tracking methods build key/value maps from the template,
 * category and entry position and send them to the analytics service.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.IEditorExportService;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.editor.EditorExportListener;
import com.lorlavia.mobile.tools.service.editor.ExportResultBean;
import com.lorlavia.mobile.tools.service.engine.ExportType;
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
import com.selterel.mobile.engineapi.api.theme.ThemeEditApi;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.module.service.RecommendService;
import com.selterel.garvotia.module.tool.editor.misc.manager.EditorEventReporter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ToolbarStateProvider;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditorActivitiesPresenterImpl;

import com.dynamicload.framework.util.ContextHolder;

import java.util.ArrayList;
import java.util.HashMap;

import jallarix.engine.storyboard.QStoryboard;

public class ViewModelTemplateEditor extends ViewModel {
    public static final String TAG = "ViewModelTemplateEditor";

    /**
     * Template being edited, read from the launch bundle; most tracking and export methods
     * dereference it, so it must be set before they run.
     */
    public VidTemplate template;

    /**
     * Stays null until a successful export's exportFinished builds it; openPreviewPage passes
     * whatever value it holds at the time.
     */
    public UploadTemplateParams uploadParams;

    public String musicPath;
    public String musicName;
    /**
     * Together with musicName, this is the fallback music identity in fillTemplateParams when the
     * engine's music file has no matching theme-music database row.
     */
    public String musicId;
    public int coverFrame;
    /**
     * Starts empty rather than null; setStoredPath replaces it, and getPath and getStoredPath both
     * return it.
     */
    public String storedPath = "";

    public String categoryId;
    public String categoryName;
    public String from;
    /**
     * Entry position; restoreFromBundle defaults it to -1, and any negative value keeps "pos" out
     * of every tracking map.
     */
    public int fromPos;

    public IEditorService.OpenType openType;
    public GalleryOutParams galleryOutParams;
    public ArrayList<String> defaultImageList;
    public MusicBean musicBean;
    public EditorType editorType;
    public MusicOutParams musicOutParams;
    /**
     * Copy of the current project's storyboard taken in restoreFromBundle; applyThemeLyric copies
     * it back into a fresh storyboard, so each lyric change starts from that saved state.
     */
    public QStoryboard storyboard;
    public IEnginePro engine;
    /**
     * Export lifecycle for observers: Start when exportTemplate begins, then Complete or Fail from
     * the export callbacks, each with an error code that is 0 except on failure.
     */
    public MutableLiveData<ExportStatus> exportStateLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    public ToolActivitiesParams toolActivitiesParams;
    public ToolbarStateProvider presenter;
    public MaterialInfo materialInfo;

    public MusicOutParams getMusicOutParams() {
        return musicOutParams;
    }

    public String getMusicPath() {
        return musicPath;
    }

    /**
     * Reads the duration from the project manager's current storyboard, not from the storyboard
     * snapshot field.
     */
    public int getVideoDuration() {
        return ProjectManager.getInstance().getCurrentStoryboard().getDuration();
    }

    /**
     * Fills the given map in place and returns it; engine and template must be non-null. If the
     * engine's music has a usable path, the theme-music database row for it supplies id and title.
     * Without a row, the musicId/musicName fields are used when both are set; otherwise "1" and
     * the file path are used. No music, or a path ending in dummy.mp3, gives "0"/"0". Beats, magic
     * and text_edited are always fixed placeholder values.
     */
    public final HashMap<String, String> fillTemplateParams(HashMap<String, String> params) {
        MusicBean musicBean = engine.getMusicApi().getMusic();
        if (musicBean != null &&
                !TextUtils.isEmpty(musicBean.getFilePath()) &&
                !musicBean.getFilePath().endsWith("dummy.mp3")) {
            TopMusic music = DbManager.getThemeManager().queryByPath(musicBean.getFilePath());
            if (music == null) {
                if (!TextUtils.isEmpty(musicId) && !TextUtils.isEmpty(musicName)) {
                    params.put("music_id", musicId);
                    params.put("music_name", musicName);
                } else {
                    params.put("music_id", "1");
                    params.put("music_name", musicBean.getFilePath());
                }
            } else {
                params.put("music_id", String.valueOf(music.getId()));
                params.put("music_name", music.getTitle());
            }
        } else {
            params.put("music_id", "0");
            params.put("music_name", "0");
        }

        params.put("template_id", getTemplate().getTtid());
        // Prefers the title stored in the template itself, falling back to getTitle when that is
        // empty; the tracking methods below apply the same rule, except trackEditPageEnter.
        if (!TextUtils.isEmpty(getTemplate().getTitleFromTemplate())) {
            params.put("template_name", getTemplate().getTitleFromTemplate());
        } else {
            params.put("template_name", getTemplate().getTitle());
        }
        params.put("beats_id", "0");
        params.put("beats_name", "0");
        params.put("magic_id", "0");
        params.put("magic_name", "0");
        params.put("category_id", categoryId);
        params.put("category_name", categoryName);
        params.put("template_type", getTemplate().getTypeName());
        params.put("template_subtype", getTemplate().getSubtype());
        params.put("cloud2funny", getTemplate().isCloud2Funny() ? "yes" : "no");
        params.put("adjusted", !getTemplate().isNeedCustomAdjust() ? "no" : "yes");
        params.put("text_edited", "none");

        if (fromPos >= 0) {
            params.put("pos", String.valueOf(fromPos));
        }
        params.put("from", from);

        // A missing trace id is sent as an empty string so the key is always present.
        params.put("traceId", getTemplate().getTraceId() == null ? "" : getTemplate().getTraceId());
        params.put("pushId", BaseApp.Companion.getPushId());
        return params;
    }

    public int getVideoDurationValue() {
        return getVideoDuration();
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

    /**
     * Does nothing for a null bundle. The template is restored first because updateCoverFrame
     * needs it. If music parameters are present, engine must already be set, since its theme lyric
     * API is called here. The storyboard snapshot is taken only when a current project exists;
     * otherwise it stays an empty QStoryboard.
     */
    public void restoreFromBundle(Bundle bundle) {
        if (bundle == null) return;
        template = bundle.getParcelable("ARG_TEMPLATE");
        updateCoverFrame(template);
        openType = (IEditorService.OpenType) bundle.getSerializable(IEditorService.OpenType.class.getName());
        toolActivitiesParams = bundle.getParcelable(ToolActivitiesParams.class.getName());
        galleryOutParams = bundle.getParcelable(GalleryOutParams.class.getName());
        defaultImageList = bundle.getStringArrayList("ARG_DEFAULT_IMAGE_LIST");
        musicOutParams = bundle.getParcelable(MusicOutParams.class.getName());
        materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
        editorType = (EditorType) bundle.getSerializable(EditorType.class.getName());
        // Guarantees a non-null materialInfo even when the bundle carries none.
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }
        if (musicOutParams != null) {
            ThemeEditApi themeLyricApi = getEngine().getThemeLyricApi();
            themeLyricApi.setThemeParams(musicOutParams.mMusicStartPos,
                    musicOutParams.mMusicLength, musicOutParams.mMusicFilePath, musicOutParams.lyricPath);

            // The chained assignment stores the new bean in the musicBean field as well as the
            // local name used to configure it, with auto confirm on and a mix value of 100.
            MusicBean musicDataItem = musicBean = new MusicBean();
            musicDataItem.setAutoConfirm(true);
            musicDataItem.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicDataItem.setSrcDestLen(musicOutParams.mMusicLength);
            musicDataItem.setFilePath(musicOutParams.mMusicFilePath);
            musicDataItem.setLrcFilePath(musicOutParams.lyricPath);
            musicDataItem.setMixPresent(100);
        }

        storyboard = new QStoryboard();

        if (ProjectManager.getInstance().getCurrentProject() != null) {
            ProjectManager.getInstance().getCurrentStoryboard().duplicate(storyboard);
        }

        categoryId = bundle.getString("template_category_id");
        categoryName = bundle.getString("template_category_name");
        // Defaults to -1 when the key is absent, so no "pos" is tracked for that session.
        fromPos = bundle.getInt("template_from_pos", -1);
        from = bundle.getString("template_from");

        presenter = new EditorActivitiesPresenterImpl();
        // A new presenter is created on every restore and configured with the activity parameters
        // just read, which may be null.
        presenter.applyActivities(toolActivitiesParams);
    }

    /**
     * Passes the template two durations from the current storyboard: the full length as the agreed
     * duration and the same length minus 20 as the real one. For a 5000 duration that is
     * parseCoverFrame(4980, 5000), and the float result is truncated to an int.
     */
    public final void updateCoverFrame(VidTemplate template) {
        if (template != null) {
            //约定时长
            int contractDuration = ProjectManager.getInstance().getCurrentStoryboard().getDuration();
            int realDuration = ProjectManager.getInstance().getCurrentStoryboard().getDuration() - 20;

            float coverFrame = template.parseCoverFrame(realDuration, contractDuration);

            this.coverFrame = (int) coverFrame;
        }
    }

    public void trackAlbumPageEnter() {
        VidTemplate template = getTemplate();
        HashMap<String, String> trackMap = new HashMap<>();
        // The template must be non-null here; "from" is always sent as edit_page, whatever value
        // the from field holds.
        trackMap.put("template_name", TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate());
        trackMap.put("template_id", template.getTtid());
        trackMap.put("template_type", template.getTypeName());
        trackMap.put("template_subtype", template.getSubtype());
        trackMap.put("category_id", categoryId);
        trackMap.put("category_name", categoryName);
        trackMap.put("from", "edit_page");
        if (fromPos >= 0) {
            trackMap.put("pos", String.valueOf(fromPos));
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Album_Page_Enter_V1_0_0", trackMap);
    }

    /**
     * Sends the given operation name together with template and category details; template must be
     * non-null.
     */
    public void trackEditOperation(String operation) {

        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("template_id", getTemplate().getTtid());
        if (!TextUtils.isEmpty(getTemplate().getTitleFromTemplate())) {
            trackMap.put("template_name", getTemplate().getTitleFromTemplate());
        } else {
            trackMap.put("template_name", getTemplate().getTitle());
        }
        trackMap.put("category_id", categoryId);
        trackMap.put("category_name", categoryName);
        trackMap.put("template_type", getTemplate().getTypeName());
        trackMap.put("template_subtype", getTemplate().getSubtype());
        trackMap.put("operation", operation);
        if (fromPos >= 0) {
            trackMap.put("pos", String.valueOf(fromPos));
        }
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Edit_Operation_V1_0_1", trackMap);
    }

    /**
     * Unlike the other tracking methods, this one tolerates a null template, sending only the
     * category, position, from and push id. It names the template by getTitle only. The
     * recommendation report is sent only when that service is registered and a template exists.
     */
    public void trackEditPageEnter() {
        HashMap<String, String> trackMap = new HashMap<>();

        trackMap.put("category_id", categoryId);
        trackMap.put("category_name", categoryName);

        if (template != null) {
            trackMap.put("template_id", template.getTtid());
            trackMap.put("template_name", template.getTitle());
            trackMap.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
            trackMap.put("crop", !template.isBodySegment() ? "no" : "yes");
            trackMap.put("template_type", template.getTypeName());
            trackMap.put("template_subtype", template.getSubtype());
            trackMap.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
            trackMap.put("cache", "" + template.isCurrentCacheData());
        }
        if (fromPos >= 0) {
            trackMap.put("pos", String.valueOf(fromPos));
        }
        trackMap.put("from", from);
        trackMap.put("pushId", BaseApp.Companion.getPushId());
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(),
                "Template_Edit_Page_Enter_V1_0_0", trackMap);

        RecommendService recommendService = ModuleServiceMgr.getService(RecommendService.class);
        if (recommendService != null && template != null) {
            recommendService.postActionReport("Template_Edit_Page_Enter", template.getTtid(),
                    categoryId, template.getTraceId());
        }
    }

    /**
     * Records only the error text and a fixed template type of lyric_theme, independent of the
     * current template.
     */
    public void trackExportFail(String reson) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("error", reson);
        trackMap.put("template_type", "lyric_theme");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Fail_V1_0_0", trackMap);
    }

    /**
     * Called with "success" or "fail" from the export callbacks. The push id is added only inside
     * the template branch, so a null template also drops it.
     */
    public void trackExportResult(String result) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("result", result);

        trackMap.put("category_id", categoryId);
        trackMap.put("category_name", categoryName);

        if (template != null) {
            trackMap.put("template_id", template.getTtid());
            trackMap.put("template_name", TextUtils.isEmpty(template.getTitleFromTemplate()) ? template.getTitle() : template.getTitleFromTemplate());
            trackMap.put("template_type", template.getTypeName());
            trackMap.put("template_subtype", template.getSubtype());
            trackMap.put("cloud2funny", template.isCloud2Funny() ? "yes" : "no");
            trackMap.put("adjusted", template.isNeedCustomAdjust() ? "yes" : "no");
            trackMap.put("crop", !template.isBodySegment() ? "no" : "yes");
            trackMap.put("traceId", template.getTraceId() == null ? "" : template.getTraceId());
            trackMap.put("cache", "" + template.isCurrentCacheData());
            trackMap.put("pushId", BaseApp.Companion.getPushId());
        }

        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Result_V1_0_0", trackMap);
    }


    /**
     * Sends the caller's map unchanged; exportFinished supplies duration, size, template type and
     * cloud2funny.
     */
    public void trackExportSuccess(HashMap<String, String> trackMap) {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Export_Success_V1_0_0", trackMap);
    }

    public void trackMusicLibraryResult() {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("result", "yes");
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Music_Library_Operation_Result_V1_0_0", trackMap);
    }

    public void recordOperation(String operation) {
        EditorEventReporter.getInstance().reportEditOperation(operation, editorType, openType);
    }

    /**
     * Sends the same parameter set that fillTemplateParams builds for upload, so engine and
     * template must be set. It then posts a recommendation report when the service and template
     * exist. exportTemplate calls it just before starting an export.
     */
    public void trackVideoExport() {
        AnalyticsAgent.getUserBehaviorService().onKVEvent(ContextHolder.getContext(), "Template_Video_Export_V1_0_0",
                fillTemplateParams(new HashMap<>()));

        RecommendService recommendService = ModuleServiceMgr.getService(RecommendService.class);
        if (recommendService != null && template != null) {
            recommendService.postActionReport("Template_Video_Export", template.getTtid(),
                    categoryId, template.getTraceId());
        }
    }

    public void setStoredPath(String path) {
        this.storedPath = path;
    }

    public void setEngine(IEnginePro engine) {
        this.engine = engine;
    }

    public void setMusicId2(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicOutParams(MusicOutParams musicOutParams) {
        this.musicOutParams = musicOutParams;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setMusicName2(String musicName) {
        this.musicName = musicName;
    }

    /**
     * Starts an export with an empty hashtag and otherwise default parameters; exportTemplate
     * overwrites the type, privacy, watermark and path fields.
     */
    public void startExport() {

        IEditorExportService.ExportParams exportParams = new IEditorExportService.ExportParams();
        exportParams.hashTag = "";
        exportTemplate(exportParams);
    }

    public void openPreviewPage(Activity activity) {
        ImAstService service = ModuleServiceMgr.getService(ImAstService.class);
        if (service != null) {
            service.openPreviewPage(activity, uploadParams, getTemplate(), null, null, null);
        }
    }

    /**
     * Requires a current project and a storyboard snapshot from restoreFromBundle. The project
     * gets a new storyboard holding a copy of the snapshot, so earlier theme changes are dropped.
     * The theme is then set from startTime with length endTime - startTime; for example 2000 to
     * 17000 gives 15000. The reload applies those parameters.
     */
    public void applyThemeLyric(String filePath, int startTime, int endTime, String lyricPath) {
        QStoryboard storyboard = new QStoryboard();
        ProjectManager.getInstance().getCurrentProject().storyboard = storyboard;
        this.storyboard.duplicate(storyboard);

        getEngine().getThemeLyricApi().setThemeParams(startTime, endTime - startTime,
                filePath, lyricPath);

        getEngine().getThemeLyricApi().reload();
    }

    /**
     * The clip taken from the source is endTime - startTime long, but it is placed at the start of
     * the video and limited to the video length. For a 10000 video and a source range of 3000 to
     * 18000, the source length is 15000 and the placed length is 10000. The mix value is 0, and
     * the bean replaces whatever music the engine had.
     */
    public void applyMusic(final String filePath, final int startTime, final int endTime, String lyricsPath, long lyricTemplateId) {
        int musicDuration = endTime - startTime;
        int vidDuration = Math.min(getVideoDuration(), musicDuration);
        MusicBean musicBean = new MusicBean();
        musicBean.setFilePath(filePath);
        musicBean.setStartPos(0);
        musicBean.setDestLen(vidDuration);
        musicBean.setSrcStartPos(startTime);
        musicBean.setSrcDestLen(musicDuration);
        musicBean.setMixPresent(0);
        musicBean.setLrcFilePath(lyricsPath);
        musicBean.setLrcTemplateId(lyricTemplateId);

        engine.getMusicApi().applyMusic(musicBean, null);
    }

    /**
     * Configures the given parameters, attaches a listener that turns engine callbacks into
     * LiveData updates and tracking events, and hands them to the export service. The tracker's
     * start hook and the Start state run before the service check. The tracking event and the
     * actual export happen only when an export service is registered.
     */
    public final void exportTemplate(final IEditorExportService.ExportParams exportParams) {
        TemplateExportTracker.onExportStart(template);
        IEditorExportService exportService = ModuleServiceMgr.getService(IEditorExportService.class);
        exportParams.privateState = 0;
        exportParams.editType = 2;
        exportParams.expType = ExportType.normal;

        // Watermark-free users get empty watermark paths. Users not in the deferred mode get the
        // two bundled watermark assets. In deferred mode the paths are left as the caller set
        // them, and exportFinished instead flags the upload as needing a watermark.
        if (WatermarkHelper.Companion.getInstance().isWatermarkFree()) {
            exportParams.firstWaterMarkPath = "";
            exportParams.endWaterMarkPath = "";
        } else if (!WatermarkHelper.Companion.getInstance().isWatermarkDeferred()) {
            exportParams.firstWaterMarkPath = "assets_android://jallarix/watermark/0x4C8000000008108B.xyt";
            exportParams.endWaterMarkPath = "assets_android://jallarix/watermark/0x010000000008108B.xyt";
        }
        exportParams.isSaveDraft = false;
        // Output always goes to the app's camera directory, with no draft saved.
        exportParams.exportPath = AppInitManager.getCameraPath();

        exportParams.editorExportListener = new EditorExportListener() {
            @Override
            public void exportProgress(int progress) {
                AppLogger.debug(TAG, "export progress:" + progress);
                // postValue is used rather than setValue because LiveData allows it from any
                // thread, so the export engine's callback thread does not matter.
                progressLiveData.postValue(progress);
            }

            // Builds uploadParams from the result bean and the tracking parameter set, publishes
            // Complete, then sends the result and success events.
            @Override
            public void exportFinished(ExportResultBean resultBean) {
                TemplateExportTracker.onExportFinished(template);

                uploadParams = new UploadTemplateParams();
                uploadParams.videoPath = resultBean.getExportUrl();
                uploadParams.thumbPath = resultBean.getStrCoverURL();
                uploadParams.mHashTag = resultBean.getHashTag();
                uploadParams.mVideoDuration = resultBean.getDuration();
                uploadParams.mVideoWidth = resultBean.getWidth();
                uploadParams.mVideoHeight = resultBean.getHeight();
                uploadParams.privateState = 0;
                uploadParams.mVideoType = "template";

                IProjectService projectService = ModuleServiceMgr.getService(IProjectService.class);

                if (projectService != null) {
                    String projectUrl = resultBean.getPrjUrl();
                    String musicPath = projectService.getProjectBgMusic(projectUrl);

                    long trackLen = 0;

                    trackLen = resolveMusicId(musicPath);
                    uploadParams.setMusicId(String.valueOf(trackLen));
                }

                HashMap<String, String> trackParams = new HashMap<>();
                trackParams = fillTemplateParams(trackParams);
                uploadParams.setMusicId(trackParams.get("music_id"));
                uploadParams.setMusicName(trackParams.get("music_name"));
                uploadParams.setTemplateId(trackParams.get("template_id"));
                uploadParams.setTemplateName(trackParams.get("template_name"));
                uploadParams.setStickerId(trackParams.get("beats_id"));
                uploadParams.setStickerName(trackParams.get("beats_name"));
                uploadParams.setFilterId(trackParams.get("magic_id"));
                uploadParams.setFilterName(trackParams.get("magic_name"));
                uploadParams.setTitleId(trackParams.get("title_id"));
                uploadParams.setTitleName(trackParams.get("title_name"));
                uploadParams.setTemplateType(trackParams.get("template_type"));
                uploadParams.setCategoryId(trackParams.get("category_id"));
                uploadParams.setCategoryName(trackParams.get("category_name"));
                uploadParams.setTextEdited(trackParams.get("text_edited"));

                // fillTemplateParams adds "pos" only when fromPos is 0 or more. Without it,
                // Integer.parseInt(null) throws NumberFormatException, which is caught here and
                // turned into -1, so a missing position becomes -1 instead of failing the
                // callback.
                try {
                    uploadParams.setFromPos(Integer.parseInt(trackParams.get("pos")));
                } catch (Exception e) {
                    uploadParams.setFromPos(-1);
                }
                uploadParams.setFrom(getFrom());

                // 1 tells later upload steps that the watermark was not added at export time
                // because the deferred mode skipped it.
                if (WatermarkHelper.Companion.getInstance().isWatermarkDeferred()) {
                    uploadParams.setIsNeedWaterMark(1);
                } else {
                    uploadParams.setIsNeedWaterMark(0);
                }
                exportStateLiveData.postValue(new ExportStatus(ExportState.Complete, 0));
                trackExportResult("success");
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("duration", resultBean.getExportTime() + "s");
                trackMap.put("size", resultBean.getVideoSize() + "kb");
                trackMap.put("template_type", getTemplate().getTypeName());
                trackMap.put("cloud2funny", getTemplate().isCloud2Funny() ? "yes" : "no");
                trackExportSuccess(trackMap);
            }

            // Publishes Fail with the engine's error code, then records a "fail" result and the
            // error message as separate events.
            @Override
            public void exportFailed(int errCode, String errMsg) {
                TemplateExportTracker.onExportFailed(template, errMsg, errCode);
                exportStateLiveData.postValue(new ExportStatus(ExportState.Fail, errCode));
                trackExportResult("fail");
                trackExportFail(errMsg);
            }

            // Only the tracker hook runs, so exportStateLiveData keeps its last value, normally
            // Start.
            @Override
            public void exportCancel() {
                TemplateExportTracker.onExportCancel(template);
            }
        };

        exportStateLiveData.postValue(new ExportStatus(ExportState.Start, 0));
        if (exportService != null) {
            trackVideoExport();
            exportService.startExport(exportParams);
        }
    }

    /**
     * Returns -1 for an empty path or when no database row matches. The decision uses the file
     * name without its extension: a name starting with "id" and ending with "_sound" is looked up
     * as local user music, anything else as server theme music. For example, ".../id42_sound.m4a"
     * gives "id42_sound" and uses the user-music lookup.
     */
    public final long resolveMusicId(String musicPath) {
        if (TextUtils.isEmpty(musicPath)) {
            return -1;
        }
        String musicFileName = FileUtils.getFileNameWithoutExtension(musicPath);
        long musicId = -1;

        if (musicFileName.startsWith("id") && musicFileName.endsWith("_sound")) {
            //判断是否使用过本地音乐
            UserMusic userMusic = DbManager.getTrashManager().getUserMusicByPath(musicPath);
            if (userMusic != null) {
                musicId = userMusic.getId();
            }
        } else {
            //判断是否使用过服务器音乐
            TopMusic topMusic = DbManager.getThemeManager().queryByPath(musicPath);
            if (topMusic != null) {
                musicId = topMusic.getId();
            }
        }
        return musicId;
    }

    public ToolbarStateProvider getPresenter() {
        return presenter;
    }

    /**
     * Returns an empty string instead of failing when no engine has been set.
     */
    public String getEngineMusicPath() {
        String musicApiPath = "";
        if (engine != null) {
            musicApiPath = engine.getMusicApi().getMusicPath();
        }
        return musicApiPath;
    }

    public int getCoverFrame() {
        return coverFrame;
    }

    public String getPath() {
        return storedPath;
    }

    public ArrayList<String> getDefaultImageList() {
        return defaultImageList;
    }

    public String getStoredPath() {
        return storedPath;
    }

    public EditorType getEditorType() {
        return editorType;
    }

    public IEnginePro getEngine() {
        return engine;
    }

    public MutableLiveData<Integer> getProgressLiveData() {
        return progressLiveData;
    }

    public MutableLiveData<ExportStatus> getExportStateLiveData() {
        return exportStateLiveData;
    }

    public String getFrom() {
        return from;
    }

    public int getFromPos() {
        return fromPos;
    }

    /**
     * editorType must be non-null because the switch dereferences it. Normal maps to gallery_edit
     * and NormalCamera to capture_edit. Every other type keeps the unknow value.
     */
    public String getStatisticsFrom() {
        String albumFrom = MaterialStatisticsManager.From.unknow.name();
        switch (editorType) {
            case Normal:
                albumFrom = MaterialStatisticsManager.From.gallery_edit.name();
                break;
            case NormalCamera:
                albumFrom = MaterialStatisticsManager.From.capture_edit.name();
                break;
            default:
        }
        return albumFrom;
    }

    public GalleryOutParams getGalleryOutParams() {
        return galleryOutParams;
    }

    /**
     * The static ...Of accessors below let other code read or set fields and call methods through
     * an explicit instance argument instead of calling it directly.
     */
    public static VidTemplate getTemplateOf(ViewModelTemplateEditor viewModelTemplateEditor) {
        return viewModelTemplateEditor.template;
    }

    public static UploadTemplateParams getUploadParamsOf(ViewModelTemplateEditor viewModelTemplateEditor) {
        return viewModelTemplateEditor.uploadParams;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static UploadTemplateParams setUploadParamsOf(ViewModelTemplateEditor viewModelTemplateEditor, UploadTemplateParams uploadParams) {
        viewModelTemplateEditor.uploadParams = uploadParams;
        return uploadParams;
    }

    public static long resolveMusicIdOf(ViewModelTemplateEditor viewModelTemplateEditor, String musicPath) {
        return viewModelTemplateEditor.resolveMusicId(musicPath);
    }

    public static HashMap fillTemplateParamsOf(ViewModelTemplateEditor viewModelTemplateEditor, HashMap trackParams) {
        return viewModelTemplateEditor.fillTemplateParams(trackParams);
    }

    public static String getFromOf(ViewModelTemplateEditor viewModelTemplateEditor) {
        return viewModelTemplateEditor.from;
    }

    public static MutableLiveData getExportStateLiveDataOf(ViewModelTemplateEditor viewModelTemplateEditor) {
        return viewModelTemplateEditor.exportStateLiveData;
    }

    public static MutableLiveData getProgressLiveDataOf(ViewModelTemplateEditor viewModelTemplateEditor) {
        return viewModelTemplateEditor.progressLiveData;
    }
}
