/*
 * Saves a frame of the current project as that project's thumbnail. saveCover2 reads the playback
 * progress and passes it to saveCoverAt. saveCoverAt checks that a project and a storyboard exist,
 * calls onFinish, and starts a CoverSaveTask with the project's stream size and thumbnail path.
 * The task applies cover subtitles, renders the frame at a size that fits 720 by 1280, writes the
 * file, then reports to the callback and logs a behaviour event. prepareCover separately starts
 * the engine context and loads the project asynchronously.
 */
package com.selterel.mobile.engineapi.api.project;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.jallarix.common.ExAsyncTask;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.common.service.userbehavior.XYUserBehaviorService;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.MessageHandler;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.mobile.engineapi.api.subtitle.CoverSubtitleHelper;
import com.selterel.mobile.engineapi.api.subtitle.object.CoverSubtitle;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public class ProjectCoverApiImpl implements ProjectCoverApi {

    /**
     * Each message from the load started by prepareCover goes to handleMessage, which ignores the
     * message content and calls onCoverDone.
     */
    public MessageHandler messageHandler = (msg) -> {
        handleMessage(msg);
    };
    /**
     * Supplies the storyboard, engine context and playback data; the constructor stores it without
     * a null check, while prepareCover does test it.
     */
    public ProjectHost host;
    public CoverSaveTask saveTask;
    public static final String LOG_TAG = "IEnginePro-ProjectAPI";
    public ProjectManager projectManager;

    public static final String COVER_EXPORT_EVENT = "Cover_Export_Result_V3_4_1";

    @Override
    public void saveCover2(CoverCallback callback) {
        // Progress is read at the moment of the call, so the saved frame is the one playing then.
        saveCoverAt(callback, (host.getDataApi().getPlaybackData().getProgress()));
    }

    private void handleMessage(Message msg) {
        onCoverDone();
    }

    public final void onCoverDone() {
    }

    public class CoverSaveParams {
        public QStoryboard storyboard;
        public int position;
        public int width;
        public int height;
        public String outputPath;
    }


    public ProjectCoverApiImpl(ProjectHost host) {
        this.host = host;
        // ProjectManager is a shared instance, so the task sees whatever project is current when
        // it runs, not when this object was built.
        projectManager = ProjectManager.getInstance();
    }

    @Override
    public void saveCoverAt(CoverCallback callback, int coverProgress) {
        ProjectItem projectItem = projectManager.getCurrentProjectItem();
        // With no current project, an empty path or no storyboard loaded yet (an editor's first
        // start while its new project is being made) there is nothing to save. The method returns
        // without calling the callback at all.
        if (projectItem == null || TextUtils.isEmpty(projectItem.strPrjURL) || host.getStoryboard() == null) {
            AppLogger.error("ProjectAPI - saveCover(): mProjectItem == null || TextUtils.isEmpty(mProjectItem.strPrjURL)  ");
            return;
        }

        // onFinish comes before the task is created, so it always comes ahead of onSuccess or
        // onFailed.
        if (callback != null) {
            callback.onFinish();
        }

        AppLogger.debug("ProjectAPI-coverProgress" + coverProgress);

        saveTask = new CoverSaveTask(callback);
        CoverSaveParams params = new CoverSaveParams();
        // The project's stream size only sets the aspect ratio, because the task rescales it into
        // 720 by 1280.
        params.width = projectItem.streamWidth;
        params.height = projectItem.streamHeight;
        params.position = coverProgress;
        params.storyboard = host.getStoryboard();
        // The cover is written over the project's thumbnail path.
        params.outputPath=projectItem.thumbnail;
        saveTask.execute(params);
        AppLogger.info(LOG_TAG, "saveColor:" + params.outputPath);
    }

    @Override
    public void prepareCover() {
        // Does nothing when there is no host or engine context; otherwise it starts the context
        // before the load begins.
        if (host != null && host.getEngineContext() != null) {
            host.getEngineContext().ensureStarted();
            projectManager.loadProjectAsync(projectManager.getCurrentProjectPath(), host.getEngineContext(), messageHandler, false);
        }
    }

    /**
     * Results reach the callback when the task finishes. True gives onSuccess with a new QEffect, false
     * gives onFailed with errorMessage. Both outcomes also send a behaviour event.
     */
    public class CoverSaveTask extends ExAsyncTask<CoverSaveParams, CoverSaveParams, Boolean> {

        public CoverCallback callback;

        public CoverSaveTask(CoverCallback callback) {
            this.callback = callback;
        }

        public String errorMessage = "";

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            // The event map is filled after the callback runs, so if a callback throws, no event
            // is sent.
            HashMap<String, String> eventValue = new HashMap<>();

            if (success) {
                if (callback != null) {
                    callback.onSuccess(new QEffect());
                }

            } else {
                AppLogger.error("ThumbTask", "Error:" + errorMessage);
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            eventValue.put("result", success ? "success" : "fail");
            // On success the error value is "none"; on failure it is the message set by
            // doInBackground2. No event is sent when the behaviour service is not registered.
            eventValue.put("error", success ? "none" : errorMessage);
            XYUserBehaviorService xyUserBehaviorService = ModuleServiceMgr.getService(XYUserBehaviorService.class);
            if (xyUserBehaviorService != null) {
                xyUserBehaviorService.onKVEvent(ContextHolder.getContext(), COVER_EXPORT_EVENT, eventValue);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground2(CoverSaveParams... src) {

            CoverSaveParams param = src[0];
            AppLogger.error("ThumbTask", "开始截取封面: " + param.outputPath);
            QStoryboard qStoryboard = new QStoryboard();
            QClip qClip = new QClip();

            // With a slideshow open, its session storyboard is used directly, not copied, so the
            // subtitles applied below go onto that session's storyboard. Otherwise the host
            // storyboard is copied into the fresh QStoryboard.
            if (projectManager.getCurrentSlideShow() != null) {
                qStoryboard = projectManager.getCurrentProject().slideShowSession.GetStoryboard();
            } else {
                param.storyboard.duplicate(qStoryboard);
            }

            if (null != qStoryboard) {
                // Subtitles are looked up by the output path, so each thumbnail file has its own
                // cover subtitle set.
                applySubtitles(qStoryboard, param.outputPath);
                // A non-zero duplicate result is an engine error code; the task then fails without
                // rendering a frame.
                if (qStoryboard.getDataClip() != null && qStoryboard.getDataClip().duplicate(qClip) != 0) {
                    qClip.unInit();
                    errorMessage = "复制clip失败 ";
                    return false;
                }
            }

            int width;
            int height;

            // Same fit as in CoverExporter. For the default 480 by 640 options the ratio 0.75
            // exceeds 0.5625, which gives 720 wide and 720 / 480 * 640 = 960 high before both go
            // through alignTo with 4.
            if (param.width * 1.0f / param.height > 720.0f / 1280.0f) {
                width = 720;
                height = (int) (720 * 1.0f / param.width * param.height);
            } else {
                width = (int) (1280 * 1.0f / param.height * param.width);
                height = 1280;
            }
            width = CommonUtils.alignTo(width, 4);
            height = CommonUtils.alignTo(height, 4);

            AppLogger.error(LOG_TAG, "getClipThumbnail w: " + width + "/h: " + height);

            int qRet = qClip.createThumbnailManager(width, height, 65538, false, false);
            if (qRet != 0) {
                errorMessage = "createThumbnailManager failed: " + qRet;
                return false;
            }

            QBitmap qBitmapThumb = QBitmapFactory.createQBitmapBlank(width, height, QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap bitmapThumb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // Deleting first means a failure below leaves the project with no thumbnail file
            // rather than the previous one.
            File outputFile = new File(param.outputPath);
            if (outputFile.exists()) {
                outputFile.delete();
                AppLogger.error("ThumbTask", "file.exists() ");
            }

            // position is the coverProgress passed to saveCoverAt, or the playback progress when
            // saveCover2 was used.
            qRet = RangeConverter.getThumbnail(qClip, qBitmapThumb, param.position, false);
            if (qRet != 0) {
                errorMessage = "getClipThumbnail failed: " + qRet;
                return false;
            }
            qRet = QAndroidBitmapFactory.transformQBitmapIntoBitmap(qBitmapThumb, bitmapThumb);
            if (qRet != 0) {
                errorMessage = "transformQBitmapIntoBitmap failed: " + qRet;
                return false;
            }

            CommonUtils.saveBitmap(param.outputPath, bitmapThumb);

            qBitmapThumb.recycle();
            bitmapThumb.recycle();

            qClip.destroyThumbnailManager();
            qClip.unInit();
            return true;
        }
    }

    /**
     * Loads the cover subtitles stored for path and applies them to storyboard in list order
     * through the shared engine. A null or empty list leaves the storyboard unchanged.
     */
    public final void applySubtitles(QStoryboard storyboard, String path) {
        List<CoverSubtitle> subtitles = CoverSubtitleHelper.loadSubtitles(path);
        if (subtitles != null && subtitles.size() > 0) {
            for (int i = 0; i < subtitles.size(); i++) {
                CoverSubtitleHelper.applySubtitle(storyboard, ProjectContext.getInstance().getEngine(), subtitles.get(i));
            }
        }
    }
}
