/*
 * Holds an editor screen's launch state and its editing engine, restoring both from a Bundle and,
 * for new projects, filling and saving a project before handing the engine to observers.
 * restoreFromBundle must run first: it sets openType, editorType, materialInfo, the presenter and
 * a fresh engine, all of which initProject, the has* checks and the reporting methods read.
 * initProject then chains two asynchronous callbacks (create, then save), fills the project
 * storyboard from camera or picture-in-picture recordings between them, and posts the engine
 * through engineLiveData once saving completes. The remaining helpers lay out clips, build
 * comma-separated id and feature strings for recorded material, and map the editor type to
 * statistics sources.
 */
package com.selterel.garvotia.module.tool.editor.misc.viewmodel;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.vivashow.library.commonutils.ScreenUtils;
import com.privatra.vivashow.library.commonutils.SizeUtils;
import com.privatra.jallarix.common.MSize;
import com.privatra.jallarix.common.MediaFileUtils;
import com.dordeno.vivashow.materialstatistics.MaterialStatisticsManager;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.ClipParam;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.lorlavia.mobile.project.project.MessageHandler;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.MaterialStep;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.camera.bean.CameraStickerObject;
import com.lorlavia.mobile.tools.service.camera.bean.PipRecordOutParams;
import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;
import com.lorlavia.mobile.tools.service.camera.bean.RecordOutParams;
import com.lorlavia.mobile.tools.service.music.MusicBean;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.launcher.ToolActivitiesParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;
import com.lorlavia.mobile.tools.service.tool.trim.bean.TrimOutParams;
import com.selterel.mobile.engineapi.api.IEnginePro;
import com.selterel.moblle.camera.api.pip.PipEffectHelper;
import com.selterel.garvotia.module.tool.editor.misc.manager.ClipLayoutUtils;
import com.selterel.garvotia.module.tool.editor.misc.manager.EditorEventReporter;
import com.selterel.garvotia.module.tool.editor.misc.presenter.ToolbarStateProvider;
import com.selterel.garvotia.module.tool.editor.misc.presenter.impl.EditorActivitiesPresenterImpl;

import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QSceneClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QSize;

public class ViewModelNormalEditor extends ViewModel {

    /**
     * Only OpenType.New makes initProject create a project; any other value leaves the project
     * untouched.
     */
    public IEditorService.OpenType openType;

    public ToolActivitiesParams activitiesParams;

    public GalleryOutParams galleryOutParams;

    public TrimOutParams trimOutParams;

    public MusicOutParams musicOutParams;

    /**
     * Built only when a music result was restored; otherwise stays null.
     */
    public MusicBean musicBean;

    /**
     * Never null after restoreFromBundle with a non-null bundle: a missing value becomes a single
     * UnKnow step.
     */
    public ToolStepParams toolStepParams;

    /**
     * Never null after restoreFromBundle with a non-null bundle, so resolveMaterialStep and the
     * report methods can read it directly.
     */
    public MaterialInfo materialInfo;

    public List<CameraStickerObject> cameraStickers;

    public EditorType editorType;

    /**
     * Replaced with a new instance on every restoreFromBundle call.
     */
    public IEnginePro engine;

    /**
     * Receives a value only after the save in initProject finishes, or when postEngine is called.
     */
    public MutableLiveData<IEnginePro> engineLiveData = new MutableLiveData<>();

    public ToolbarStateProvider presenter;

    /**
     * With a null bundle it returns at once and every field keeps its previous value, so on a
     * first call engine and presenter stay null. Each entry is looked up under the fully qualified
     * class name of its type.
     */
    public void restoreFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        openType = (IEditorService.OpenType) bundle.getSerializable(IEditorService.OpenType.class.getName());
        activitiesParams = bundle.getParcelable(ToolActivitiesParams.class.getName());
        galleryOutParams = bundle.getParcelable(GalleryOutParams.class.getName());
        trimOutParams = bundle.getParcelable(TrimOutParams.class.getName());
        musicOutParams = bundle.getParcelable(MusicOutParams.class.getName());
        toolStepParams = bundle.getParcelable(ToolStepParams.class.getName());
        cameraStickers = bundle.getParcelableArrayList(CameraStickerObject.class.getName());

        // When no type was passed, it is taken from the current project's stored type.
        editorType = (EditorType) bundle.getSerializable(EditorType.class.getName());
        if (editorType == null) {
            editorType = detectEditorType();
        }
        if (toolStepParams == null) {
            toolStepParams = new ToolStepParams();
            toolStepParams.steps.add(ToolStep.UnKnow);
        }

        materialInfo = bundle.getParcelable(MaterialInfo.class.getName());
        if (materialInfo == null) {
            materialInfo = new MaterialInfo();
        }
        // Turns the music picker result into a bean set to confirm automatically, with the mix
        // value fixed at 100.
        if (musicOutParams != null) {
            musicBean = new MusicBean();
            musicBean.setAutoConfirm(true);
            musicBean.setSrcStartPos(musicOutParams.mMusicStartPos);
            musicBean.setSrcDestLen(musicOutParams.mMusicLength);
            musicBean.setFilePath(musicOutParams.mMusicFilePath);
            musicBean.setLrcFilePath(musicOutParams.lyricPath);
            musicBean.setMixPresent(100);
        }

        engine = ModuleServiceMgr.getService(IEnginePro.class).newInstance();

        // A trim result is pushed into the new engine's clip info straight away, before any
        // storyboard exists.
        if (trimOutParams != null) {
            engine.getDataApi().getClipInfo().update(
                    trimOutParams.filePath, trimOutParams.start, trimOutParams.end, trimOutParams.crop,
                    trimOutParams.rotate, trimOutParams.isTrim, trimOutParams.isCrop
            );
        }

        // Activity parameters may be null here; the presenter is still created, so hasFilter and
        // related checks never see a null presenter after a successful restore.
        presenter = new EditorActivitiesPresenterImpl();
        presenter.applyActivities(activitiesParams);
    }

    public ToolbarStateProvider getPresenter() {
        return presenter;
    }

    public EditorType getEditorType() {
        return editorType;
    }

    public IEditorService.OpenType getOpenType() {
        return openType;
    }

    public IEnginePro getEngine() {
        return engine;
    }

    public MusicBean getMusicBean() {
        return musicBean;
    }

    public LiveData<IEnginePro> getEngineLiveData() {
        return engineLiveData;
    }

    /**
     * Derives the editor type from the type stored in the current project.
     */
    public final EditorType detectEditorType() {
        ProjectSession entry = ProjectManager.getInstance().getCurrentProject();
        if (entry == null) {
            return EditorType.Normal;
        }
        // Type codes 2 to 6 map to specific editors; any other code, like a missing project, gives
        // Normal. applyRecord stores 3 here, so a reopened camera project is detected as
        // NormalCamera.
        switch (entry.projectItem.projectType) {
            case 2:
                return EditorType.Lyric;
            case 3:
                return EditorType.NormalCamera;
            case 4:
                return EditorType.WhatsApp;
            case 5:
                return EditorType.H5Temp;
            case 6:
                return EditorType.PIP;
            default:
                return EditorType.Normal;
        }
    }

    /**
     * Creation and saving are both asynchronous; the bundle is captured by the callbacks, so it
     * must still contain the recording parameters when they fire.
     */
    public void initProject(final Bundle bundle) {
        if (openType != IEditorService.OpenType.New) {
            return;
        }
        ProjectManager.getInstance().init(ContextHolder.getContext());
        ProjectManager.getInstance().createNewProject(ProjectContext.getInstance().getEngine(), new MessageHandler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // These message codes are ignored; any other code counts as creation finished
                    // and starts filling and saving the project.
                    case 268443649:
                    case 268443653:
                    case 268443654:
                    case 268443655:
                        break;
                    default: {
                        // PIP and NormalCamera read their recordings from the same bundle passed
                        // in; other editor types save the project without adding clips.
                        if (editorType == EditorType.PIP) {
                            applyPipRecord((PipRecordOutParams) bundle.getParcelable(PipRecordOutParams.class.getName()));
                        } else if (editorType == EditorType.NormalCamera) {
                            applyRecord((RecordOutParams) bundle.getParcelable(RecordOutParams.class.getName()));
                        }
                        ProjectManager.getInstance().saveProject(ProjectContext.getInstance().getEngine(), new MessageHandler() {
                            @Override
                            public void handleMessage(Message message) {
                                switch (message.what) {
                                    // Only these three save codes continue; the storyboard is
                                    // initialised before initApis and before the post, so
                                    // observers receive an engine whose storyboard and APIs are
                                    // already loaded.
                                    case 268443653:
                                    case 268443654:
                                    case 268443655: {
                                        engine.initStoryBoard();
                                        initApis();
                                        switch (editorType) {
                                            case NormalCamera:
                                                // For camera projects the clip info comes from the
                                                // engine's clip API instead of a trim result; a null
                                                // result leaves the clip info unchanged.
                                                TrimOutParams trimOutParams = engine.getClipApi().buildOutParams();
                                                if (trimOutParams != null) {
                                                    engine.getDataApi().getClipInfo().update(
                                                            trimOutParams.filePath, trimOutParams.start, trimOutParams.end, trimOutParams.crop,
                                                            trimOutParams.rotate, trimOutParams.isTrim, trimOutParams.isCrop
                                                    );
                                                }
                                                break;
                                            default:
                                                break;
                                        }

                                        // postValue may be called from any thread; observers
                                        // receive the value on the main thread.
                                        engineLiveData.postValue(engine);
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                        }, true);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Loads the default theme first, then the data, filter, music, bubble and cover subtitle APIs
     * in that order; engine must already be set.
     */
    public void initApis() {
        engine.getThemeAPI().loadDefaultTheme();
        engine.getDataApi().load();
        engine.getFilterApi().load();
        engine.getMusicApi().load();
        engine.getBubbleApi().load();
        engine.getCoverSubtitleAPI().load();
    }

    /**
     * Publishes the given engine without assigning it to the engine field, which keeps its current
     * value.
     */
    public void postEngine(IEnginePro engine) {
        engineLiveData.postValue(engine);
    }

    /**
     * The layout target is half the screen width by the full width: a 1080-pixel-wide screen gives
     * a point of (540, 1080).
     */
    public void applyStoryboardBlur() {
        int dif = ScreenUtils.getScreenWidth(ContextHolder.getContext());
        QPoint qt = new QPoint(dif / 2, dif);
        QStoryboard storyboard = ProjectManager.getInstance().getCurrentStoryboard();
        if (storyboard == null)
            return;
        // The first clip of the current storyboard is cast to a scene clip; both of its element
        // sources are laid out against the same target.
        QSceneClip mppclip = (QSceneClip) storyboard.getClip(0);
        QStoryboard front_storyboard = new QStoryboard();
        // The element source is copied into a temporary storyboard, whose first clip is laid out
        // before the storyboard is released with unInit.
        mppclip.getElementSource(0, front_storyboard);
        applyClipLayout(front_storyboard.getClip(0), ProjectContext.getInstance().getEngine().getEngine(), qt);
        front_storyboard.unInit();

        QStoryboard back_storyboard = new QStoryboard();
        mppclip.getElementSource(1, back_storyboard);
        applyClipLayout(back_storyboard.getClip(0), ProjectContext.getInstance().getEngine().getEngine(), qt);
        back_storyboard.unInit();
    }

    /**
     * Fits the clip's size into editModel, derives a zoom value and a layout rectangle, then
     * writes them into the clip's effect property data and applies it.
     */
    public final void applyClipLayout(QClip clip, QEngine engine, QPoint editModel) {
        QVideoInfo qVideoInfo = (QVideoInfo) clip.getProperty(12291);
        int clipWidth = 0, clipHeight = 0;
        if (qVideoInfo != null) {
            clipWidth = qVideoInfo.get(3);
            clipHeight = qVideoInfo.get(4);
        }
        // Width and height stay 0 when the clip reports no video info.
        float clipRatio = clipWidth * 1.0f / clipHeight;
        MSize modelSize = SizeUtils.fitSize(new MSize(clipWidth, clipHeight),
                new MSize(editModel.x, editModel.y));
        // Example: with editModel.x 540 and a fitted width of 540, scalW is 550 / 540, about
        // 1.0185.
        float scalW = (editModel.x + 10) * 1.0f / modelSize.width;
        MSize mSize = new MSize(editModel.x, editModel.y);
        Rect layout = ClipLayoutUtils.toRect(ClipLayoutUtils.fitSize(mSize, clipRatio), mSize);

        // This property is set even when no effect property data loads below.
        boolean zoomFit = true;
        clip.setProperty(12321, zoomFit);
        PipEffectHelper clipEffectHelper = new PipEffectHelper(engine);
        clipEffectHelper.loadPropertyData(clip);
        QStyle.QEffectPropertyData[] sources = clipEffectHelper.propertyData;
        // With no property data loaded, the clip keeps only the flag set above.
        if (sources != null) {
            sources[0].mValue = 0;
            sources[1].mValue = 0;
            sources[2].mValue = 0;
            sources[3].mValue = 255;
            // Continuing the example, 5000 * (1.0185 + 10) truncates to 55092, used for both
            // entries 4 and 5.
            int mZoomPos = (int) (5000 * (scalW + 10));
            sources[4].mValue = mZoomPos;
            sources[5].mValue = mZoomPos;
            sources[9].mValue = layout.left;
            sources[10].mValue = layout.top;
            sources[11].mValue = layout.right;
            sources[12].mValue = layout.bottom;
            PipEffectHelper.applyPropertyData(clip, sources);
        }
    }

    /**
     * Returns the storyboard's insert result, or 4 when no clip could be created. Images are used
     * as created; videos are duplicated and the first clip released with unInit.
     */
    public final int insertRecordClip(RecordClip myClip, QStoryboard storyboard, int idx) {
        String path = myClip.path;
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        QClip qClip = null;
        if (MediaFileUtils.isImageFileType(MediaFileUtils.getFileType(path))) {
            qClip = EngineUtils.createClip(path, engine);
        } else {
            QClip clip = EngineUtils.createClip(path, engine);
            if (clip != null) {
                qClip = EngineUtils.duplicateClip(clip);
                clip.unInit();
            }
        }

        if (qClip == null) {
            return 4;
        }
        QRange range = new QRange();
        // The second range value is the recorded length, not an end position: start 2000 with
        // realDuration 3000 sets (2000, 3000).
        range.set(0, myClip.start);
        range.set(1, myClip.realDuration);
        qClip.setProperty(12318, range);

        qClip.setProperty(12293, myClip.speed);
        int res = storyboard.insertClip(qClip, idx);
        // A clip the storyboard refused is released here; on success the storyboard holds it.
        if (res != 0) {
            qClip.unInit();
        }
        return res;
    }

    /**
     * Returns -1 when parameters are missing, the scene clip fails to initialise or an element
     * source cannot be set; otherwise the result of inserting the scene clip at the front of the
     * project storyboard.
     */
    public final int buildPipStoryboard(ProjectSession projectItem, PipRecordOutParams pipRecordOutParams) {
        if (pipRecordOutParams == null || pipRecordOutParams.recordOutParams == null) {
            return -1;
        }
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        QSceneClip mPipSceneClip = new QSceneClip();
        QSize wrap_content = new QSize();
        wrap_content.mWidth = pipRecordOutParams.exportWidth;
        wrap_content.mHeight = pipRecordOutParams.exportHeight;
        if (mPipSceneClip.init(engine, pipRecordOutParams.templateId, wrap_content) != 0) {
            return -1;
        }
        for (RecordOutParams recordOutParams : pipRecordOutParams.recordOutParams) {
            QStoryboard storyboard = new QStoryboard();
            // A recording whose storyboard fails to initialise is skipped, leaving that element of
            // the scene clip unset.
            if (storyboard.init(engine, null) != 0) {
                continue;
            }
            storyboard.setProperty(16395, new QPoint(recordOutParams.mWidth, recordOutParams.mHeight));
            for (RecordClip clip : recordOutParams.mRecordClips) {
                // ClipParam takes an end position: start 1000 with realDuration 4000 gives (1000,
                // 5000), and createClip turns it back into a length of 4000.
                int end = clip.start + clip.realDuration;
                ClipParam clipParam = new ClipParam(clip.start, end);
                QClip qClip = createClip(projectItem, clip.path, clipParam, clip.speed, new QPoint(recordOutParams.mWidth, recordOutParams.mHeight));
                // Inserting at the current count appends, so clips keep their recorded order.
                storyboard.insertClip(qClip, storyboard.getClipCount());
            }
            // The element slot comes from each recording's own idx, not its position in the array.
            if (mPipSceneClip.setElementSource(recordOutParams.idx, storyboard) != 0) {
                return -1;
            }
        }

        int res = projectItem.storyboard.insertClip(mPipSceneClip, 0);
        // On a failed insert the scene clip is released and the project's clip count is lowered by
        // one.
        if (res != 0) {
            mPipSceneClip.unInit();
            projectItem.projectItem.clipCount--;
        }

        return res;
    }

    /**
     * Returns null for an empty path, a null clipParam or a null entry. It creates a clip,
     * duplicates it and releases the first; if that fails, the project's clip count is lowered by
     * one.
     */
    public final QClip createClip(ProjectSession entry, String filePath, ClipParam clipParam, float speed, QPoint editModel) {
        if (TextUtils.isEmpty(filePath) || clipParam == null) {
            return null;
        }
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        if (entry == null) {
            return null;
        }
        QClip clip = null;
        QClip qClip = EngineUtils.createClip(filePath, engine);
        if (qClip != null) {
            clip = EngineUtils.duplicateClip(qClip);
            qClip.unInit();
        }

        if (clip == null) {
            entry.projectItem.clipCount--;
            return null;
        } else {
            // A trim offset is applied only when positive.
            if (clipParam.getTrimOffset() > 0) {
                clip.setProperty(12315, clipParam.getTrimOffset());
            }
            int duration = clipParam.getEnd() - clipParam.getStart();
            // A start or end of -1 leaves the clip's range and speed unset; otherwise start 1000
            // and end 5000 set the range to (1000, 4000).
            if (clipParam.getStart() != -1 && clipParam.getEnd() != -1) {
                QRange range = new QRange();
                range.set(0, clipParam.getStart());
                range.set(1, duration);
                clip.setProperty(12318, range);
                clip.setProperty(12293, speed);
            }

            // Every clip created here is laid out against editModel before it is returned.
            applyClipLayout(clip, engine, editModel);
            return clip;
        }
    }

    /**
     * Sets the storyboard size to the export size, builds the picture-in-picture clip, ignoring
     * its result, and marks the project as PIP even when the parameters are null.
     */
    public final void applyPipRecord(PipRecordOutParams pipRecordOutParams) {
        ProjectSession entry = ProjectManager.getInstance().getCurrentProject();

        if (pipRecordOutParams != null) {
            entry.storyboard.setProperty(16395, new QPoint(pipRecordOutParams.exportWidth, pipRecordOutParams.exportHeight));
        }

        buildPipStoryboard(entry, pipRecordOutParams);

        entry.projectItem.projectType = EditorType.PIP.getValue();

        if (pipRecordOutParams != null) {
            entry.projectItem.cameraFeatures = buildFeatureList(pipRecordOutParams.recordOutParams);
            if (pipRecordOutParams.recordOutParams != null) {
                StringBuilder sb = new StringBuilder();
                // Id strings from every recording are joined without separators; each piece
                // already ends with a comma.
                for (RecordOutParams recordOutParams : pipRecordOutParams.recordOutParams) {
                    sb.append(buildClipIds(recordOutParams));
                }
                entry.projectItem.cameraMaterials = sb.toString();
            }
        }
    }

    /**
     * Sets the storyboard size to the recording size and inserts each clip at its loop index so
     * the recorded order is kept; insert results are not checked.
     */
    public final void applyRecord(RecordOutParams recordOutParams) {
        if (recordOutParams == null) {
            return;
        }

        ProjectManager projectManager = ProjectManager.getInstance();
        ProjectSession entry = projectManager.getCurrentProject();

        QPoint editModel = new QPoint(recordOutParams.mWidth, recordOutParams.mHeight);
        entry.storyboard.setProperty(16395, editModel);
        for (int i = 0; i < recordOutParams.mRecordClips.size(); i++) {
            RecordClip myClip = recordOutParams.mRecordClips.get(i);
            String path = myClip.path;
            // For each clip, entry 9 of its video info is reported together with the hex form of
            // its beauty value before the clip is inserted.
            QVideoInfo videoInfo = QUtils.getVideoInfo(entry.storyboard.getEngine(), path);
            int duration = videoInfo.get(9);
            EditorEventReporter.getInstance().reportRecordPerformance(duration, TemplateServiceUtils.longToHex(myClip.beauty));
            insertRecordClip(myClip, entry.storyboard, i);
        }
        ProjectSession currentProject = projectManager.getCurrentProject();
        if (currentProject != null) {
            ProjectItem projectItem = currentProject.projectItem;
            if (projectItem != null) {
                // Type 3 is the value detectEditorType maps to NormalCamera.
                projectItem.projectType = 3;
                projectItem.cameraMaterials = buildClipIds(recordOutParams);
                // The single recording is wrapped in an array so buildFeatureList can be shared
                // with the PIP path.
                projectItem.cameraFeatures = buildFeatureList(new RecordOutParams[]{recordOutParams});
            }
        }
    }

    /**
     * Returns null for null input and an empty string when there are no clips. For each clip its
     * face sticker ids come before its filter ids; a clip with two stickers and one filter adds
     * three hex ids, each followed by a comma.
     */
    public final String buildClipIds(RecordOutParams recordOutParams) {
        if (recordOutParams == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (!CommonUtils.isEmpty(recordOutParams.mRecordClips)) {
            for (RecordClip recordClip : recordOutParams.mRecordClips) {
                sb.append(buildFaceStickerIds(recordClip));
                sb.append(buildFilterIds(recordClip));
            }
        }
        return sb.toString();
    }

    /**
     * Every id is followed by a comma, including the last, so strings from several clips can be
     * joined directly.
     */
    public final String buildFaceStickerIds(RecordClip recordClip) {
        if (recordClip == null) {
            return null;
        }
        StringBuilder faceStickerIdsStr = new StringBuilder();
        for (CameraStickerObject cameraStickerObject : recordClip.faceStickers) {
            faceStickerIdsStr.append(TemplateServiceUtils.longToHex(cameraStickerObject.getId()));
            faceStickerIdsStr.append(",");
        }
        return faceStickerIdsStr.toString();
    }

    /**
     * Same format as buildFaceStickerIds, applied to the clip's filter ids.
     */
    public final String buildFilterIds(RecordClip recordClip) {
        if (recordClip == null) {
            return null;
        }
        StringBuilder filterIdsStr = new StringBuilder();
        for (Long filterId : recordClip.filters) {
            filterIdsStr.append(TemplateServiceUtils.longToHex(filterId));
            filterIdsStr.append(",");
        }
        return filterIdsStr.toString();
    }

    /**
     * Returns null for a null array. It flags a feature if any clip in any recording has it,
     * giving "face_sticker,", "camera_filter,", both in that order, or an empty string.
     */
    public final String buildFeatureList(RecordOutParams[] recordOutParams) {
        if (recordOutParams == null) {
            return null;
        }
        boolean existFaceSticker = false;
        boolean existFilter = false;
        for (RecordOutParams recordOutParam : recordOutParams) {
            if (!CommonUtils.isEmpty(recordOutParam.mRecordClips)) {
                for (RecordClip recordClip : recordOutParam.mRecordClips) {
                    if (!CommonUtils.isEmpty(recordClip.faceStickers)) {
                        existFaceSticker = true;
                    }
                    if (!CommonUtils.isEmpty(recordClip.filters)) {
                        existFilter = true;
                    }
                }
            }
        }
        StringBuilder features = new StringBuilder();
        if (existFaceSticker) {
            features.append("face_sticker");
            features.append(",");
        }
        if (existFilter) {
            features.append("camera_filter");
            features.append(",");
        }
        return features.toString();
    }

    /**
     * A non-zero filter id from the presenter counts as a filter being set.
     */
    public boolean hasFilter() {
        if (presenter.getFilter() != 0) {
            return true;
        }
        return false;
    }


    /**
     * True only when the presenter has at least one sticker activity id.
     */
    public boolean hasEffects() {
        if (CommonUtils.isEmpty(presenter.getStickerActivityIds())) {
            return false;
        }
        return true;
    }

    /**
     * A theme activity id of 0 means no capture material.
     */
    public boolean hasCaptureMaterial() {
        if (presenter.getThemeActivityId() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Only Normal and NormalCamera have their own source; every other editor type reports unknow.
     */
    public final MaterialStatisticsManager.From resolveMaterialFrom() {
        switch (editorType) {
            case Normal:
                return MaterialStatisticsManager.From.gallery_edit;
            case NormalCamera:
                return MaterialStatisticsManager.From.capture_edit;
            default:
                break;
        }
        return MaterialStatisticsManager.From.unknow;
    }

    /**
     * Uses the same mapping as resolveMaterialFrom, returned as the constant's name; the two must
     * change together.
     */
    public String getFromName() {
        String fromName;
        switch (editorType) {
            case Normal:
                fromName = MaterialStatisticsManager.From.gallery_edit.name();
                break;
            case NormalCamera:
                fromName = MaterialStatisticsManager.From.capture_edit.name();
                break;
            default:
                fromName = MaterialStatisticsManager.From.unknow.name();
                break;
        }
        return fromName;
    }

    /**
     * When activitiesId is -1 or matches id, the step passed in through materialInfo is used;
     * otherwise the editor type decides. Example: activitiesId 7 and id 9 in the Normal editor
     * give GalleryEdit, while activitiesId 7 and id 7 give materialInfo's step.
     */
    public final MaterialStep resolveMaterialStep(long activitiesId, long id) {
        MaterialStep materialStep;
        switch (editorType) {
            case Normal:
                materialStep = MaterialStep.GalleryEdit;
                break;
            case NormalCamera:
                materialStep = MaterialStep.CaptureEdit;
                break;
            default:
                materialStep = MaterialStep.UnKnow;
                break;
        }
        return (activitiesId == -1 || activitiesId == id) ? materialInfo.getMaterialStep() : materialStep;
    }

    /**
     * Sends a click with the source and step derived from the editor type, the video id from
     * materialInfo, and the hashtag, which is null without activity parameters.
     */
    public void reportMaterialUsage(long id, MaterialStatisticsManager.Type type, MaterialStatisticsManager.MusicSubtype musicSubtype, long activitiesId) {
        MaterialStatisticsManager.getInstance().reportClick(id, type, musicSubtype, resolveMaterialFrom(),
                materialInfo.getVideoPid(), activitiesParams == null ? null : activitiesParams.hashTag, resolveMaterialStep(activitiesId, id));
    }

    /**
     * Same arguments as reportMaterialUsage, sent as an exposure event.
     */
    public void reportMaterialAction(long id, MaterialStatisticsManager.Type type, MaterialStatisticsManager.MusicSubtype musicSubtype, long activitiesId) {
        MaterialStatisticsManager.getInstance().reportExposure(id, type, musicSubtype, resolveMaterialFrom(),
                materialInfo.getVideoPid(), activitiesParams == null ? null : activitiesParams.hashTag, resolveMaterialStep(activitiesId, id));
    }

    /**
     * Same arguments as reportMaterialUsage, sent as a preview event.
     */
    public void reportMaterialDisplay(long id, MaterialStatisticsManager.Type type, MaterialStatisticsManager.MusicSubtype musicSubtype, long activitiesId) {
        MaterialStatisticsManager.getInstance().reportPreview(id, type, musicSubtype, resolveMaterialFrom(),
                materialInfo.getVideoPid(), activitiesParams == null ? null : activitiesParams.hashTag, resolveMaterialStep(activitiesId, id));
    }

    /**
     * Tags each operation with the current editor type and open type, so restoreFromBundle should
     * run first.
     */
    public void reportEditorOperation(String action) {
        EditorEventReporter.getInstance().reportEditOperation(action, editorType, openType);
    }

    public boolean isNormalCamera() {
        return editorType == EditorType.NormalCamera;
    }

    public boolean isPip() {
        return editorType == EditorType.PIP;
    }
}
