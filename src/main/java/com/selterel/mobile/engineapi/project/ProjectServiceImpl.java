/*
 * Builds editing projects either from a list of media items or as a slideshow from image paths,
 * and answers queries about stored projects. In the clip path, initProject creates a project and
 * onProjectListener reacts to the engine's load and save messages: selected ones start
 * doAsyncAddClipToStoryBoard, which adds the configured clips on an io thread and then saves on
 * the main thread, and a save success calls onReady. In the slideshow paths a SlideShowTask
 * reports to a SlideShowHandler on a dedicated HandlerThread, which sizes the project and saves
 * the slideshow with onProjectListener as the receiver. onRelease clears the per-project state.
 */
package com.selterel.mobile.engineapi.project;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.MessageHandler;
import com.lorlavia.mobile.project.project.ProjectIoHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.project.project.StoryboardUtils;
import com.lorlavia.mobile.project.slideshow.SlideShowTask;
import com.lorlavia.mobile.tools.service.engine.EditPlayerService;
import com.lorlavia.mobile.tools.service.engine.EditPlayerViewSizeListener;
import com.selterel.mobile.engineapi.api.project.IProjectService;
import com.selterel.mobile.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jallarix.engine.slideshowsession.QSlideShowSession;

@LeafAnnotation(branch = @BranchAnnotation(
        name = "com.selterel.mobile.engineapi.RouterMetaInfo"),
        leafType = LeafType.SERVICE)
public class ProjectServiceImpl implements IProjectService<ProjectItem> {

    private static final String TAG = "ProjectServiceImpl";
    private ProjectManager mProjectMgr;
    private ActionCallback onInitProjectListener;

    /**
     * Guards doAsyncAddClipToStoryBoard so only one add-and-save pass runs at a time; false while
     * a pass is in flight, and set back by both subscriber paths and by onRelease.
     */
    private boolean mTaskFinish = true;
    private ProjectOptions projectInitConfig;
    /**
     * Position for the next added clip; each add takes the current value and advances it, so clips
     * land in call order. Only onRelease sets it back to 0.
     */
    private int clipIndex = 0;
    /**
     * Theme id stored by initSlideShowProject; the slideshow handler reads it to choose the export
     * size.
     */
    private long mTtid;

    private SlideShowHandler makeHandler;

    private HandlerThread mMainHandlerThread = null;

    private boolean isSlide = false;

    /**
     * Starts the clip path: stores the callback and the media options, then asks the
     * ProjectManager to create a project that reports to onProjectListener. The clips are added
     * later, when that listener receives one of the messages that trigger
     * doAsyncAddClipToStoryBoard.
     */
    @Override
    public void initProject(ActionCallback onInitProjectListener, ProjectOptions projectInitConfig) {
        isSlide = false;
        this.onInitProjectListener = onInitProjectListener;
        this.projectInitConfig = projectInitConfig;
        mProjectMgr = ProjectManager.getInstance();
        mProjectMgr.init(ContextHolder.getContext());
        // 创建Project
        mProjectMgr.createNewProject(ProjectContext.getInstance().getEngine(), onProjectListener);
    }

    /**
     * Adds images to the current slideshow instead of creating one, marks the current item
     * modified and rebuilds it with a SlideShowTask. The handler gets no image list or session
     * here, so the external-sources step after success is skipped, and the export size uses
     * whatever mTtid was last stored.
     */
    @Override
    public void updateSlideShowProject(ActionCallback onInitProjectListener, ArrayList<String> imagePaths, EditPlayerViewSizeListener editPlayerViewSizeListener) {
        ProjectContext.getInstance().getEngine().setDebugMode(true);
        isSlide = true;
        this.onInitProjectListener = onInitProjectListener;
        mProjectMgr = ProjectManager.getInstance();
        mProjectMgr.init(ContextHolder.getContext());
        QSlideShowSession session = mProjectMgr.getCurrentSlideShow();
        SlideShowSources.insertSources(session, imagePaths);
        String path = "";
        if (mProjectMgr.getCurrentProjectItem() != null) {
            mProjectMgr.getCurrentProjectItem().modified = true;
            path = mProjectMgr.getCurrentProjectItem().strPrjURL;
        }

        makeHandler = new SlideShowHandler(this, getHandlerLooper());
        SlideShowTask task = new SlideShowTask();
        task.init(ProjectContext.getInstance().getEngine(), makeHandler, session, path);
        task.start();
    }

    /**
     * Creates a new storyboard project, applies the theme ttid to its slideshow session when there
     * is one, inserts the image paths and starts a SlideShowTask. The handler keeps its own copy
     * of imageList and the session for use after the task succeeds.
     */
    @Override
    public void initSlideShowProject(ActionCallback onInitProjectListener, ArrayList<String> imagePaths, ArrayList<String> imageList, long ttid) {
        mTtid = ttid;
        isSlide = true;
        this.onInitProjectListener = onInitProjectListener;
        mProjectMgr = ProjectManager.getInstance();
        mProjectMgr.init(ContextHolder.getContext());
        // 创建Project
        mProjectMgr.createNewStoryboardProject(ProjectContext.getInstance().getEngine());
        QSlideShowSession session = mProjectMgr.getCurrentSlideShow();
        if (session != null) {
            session.SetTheme(ttid);
        }
        SlideShowSources.insertSources(session, imagePaths);
        String path = "";
        if (mProjectMgr.getCurrentProjectItem() != null) {
            mProjectMgr.getCurrentProjectItem().modified = true;
            path = mProjectMgr.getCurrentProjectItem().strPrjURL;
        }

        makeHandler = new SlideShowHandler(this, getHandlerLooper());
        makeHandler.setImageList(imageList);
        makeHandler.setSession(session);
        SlideShowTask task = new SlideShowTask();
        task.init(ProjectContext.getInstance().getEngine(), makeHandler, session, path);
        task.start();
    }

    /**
     * Runs on the looper from getHandlerLooper. It holds the service through a WeakReference, so
     * it does not keep the service reachable, and drops messages once the service has been
     * collected.
     */
    public static class SlideShowHandler extends Handler {

        public WeakReference<ProjectServiceImpl> serviceRef = null;
        public ArrayList<String> imageList;
        public QSlideShowSession session;

        public SlideShowHandler(ProjectServiceImpl engineService, Looper looper) {
            super(looper);
            serviceRef = new WeakReference<>(engineService);
        }

        /**
         * A null list leaves the field unchanged; otherwise the list is copied, so later changes
         * by the caller do not reach the handler.
         */
        public void setImageList(ArrayList<String> imageList) {
            if (imageList != null) {
                this.imageList = new ArrayList<>(imageList);
            }
        }

        public void setSession(QSlideShowSession session) {
            this.session = session;
        }

        @Override
        public void handleMessage(Message msg) {
            ProjectServiceImpl engineService = serviceRef.get();
            if (engineService == null) {
                return;
            }
            switch (msg.what) {
                case SlideShowTask.MSG_MAKE_SUCCEEDED: {

                    // Failure paths post MSG_MAKE_FAILED back to this handler, which its switch
                    // does not handle.
                    if (engineService.mProjectMgr == null) {
                        this.sendEmptyMessage(SlideShowTask.MSG_MAKE_FAILED);
                        return;
                    }
                    ProjectSession session = engineService.mProjectMgr.getCurrentProject();
                    if (session == null || session.projectItem == null) {
                        this.sendEmptyMessage(SlideShowTask.MSG_MAKE_FAILED);
                        return;
                    }
                    // The export size follows the template orientation of mTtid. Width and height
                    // are kept in streamWidth and streamHeight, which the export managers read back as the
                    // resolution.
                    MSize mSize = StoryboardUtils.getExportSize(StoryboardUtils.getTemplateOrientation(engineService.mTtid));

                    session.projectItem.streamWidth = mSize.width;
                    session.projectItem.streamHeight = mSize.height;

                    int ret = engineService.mProjectMgr.saveCurrentSlideShow(ProjectContext.getInstance().getEngine(), engineService.onProjectListener, null);
                    if (ret != 0) {
                        this.sendEmptyMessage(SlideShowTask.MSG_MAKE_FAILED);
                    }
                    // Needs both the copied image list and the session, which only
                    // initSlideShowProject sets.
                    if (imageList != null && imageList.size() > 0 && this.session != null) {
                        SlideShowSources.applyExternalSources(this.session, imageList);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Starts one HandlerThread on first use and reuses it, so every SlideShowHandler of this
     * service handles messages on that background thread rather than the main thread.
     */
    private Looper getHandlerLooper() {
        if (mMainHandlerThread == null) {
            mMainHandlerThread = new HandlerThread("prjctask");
            mMainHandlerThread.start();
        }
        return mMainHandlerThread.getLooper();

    }

    /**
     * Routes engine messages for the project: a save success calls onReady, a load success loads
     * the clip models with this same listener, and the other listed codes start the clip-adding
     * pass. That pass ends in saveProject with this listener as the receiver.
     */
    private MessageHandler onProjectListener = new MessageHandler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ProjectIoHelper.MSG_SAVE_SUCCEEDED:
                    if (onInitProjectListener != null) {
                        onInitProjectListener.onReady();
                    }
                    break;
                case 268443657:
                    doAsyncAddClipToStoryBoard();
                    break;
                case ProjectIoHelper.MSG_LOAD_FAILED:
                case 268443651:
                    doAsyncAddClipToStoryBoard();
                    break;
                case ProjectIoHelper.MSG_LOAD_SUCCEEDED:
                    if (mProjectMgr != null) {
                        mProjectMgr.loadClipModels(msg.arg2, this, true);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns at once while a pass is running. addClipToStoryBoard runs on the io scheduler; the
     * consumer then runs on the main thread, sets the item flags to 2 and saves with
     * onProjectListener, whatever boolean the add returned. An error only logs and reopens the
     * guard.
     */
    private void doAsyncAddClipToStoryBoard() {
        if (!mTaskFinish) {
            return;
        }
        // Cleared before the clips are added. The consumer sets it back.
        mTaskFinish = false;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = addClipToStoryBoard();

                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) throws Exception {
                        ProjectSession session = mProjectMgr == null ? null : mProjectMgr.getCurrentProject();
                        if (session != null) {
                            ProjectItem item = session.projectItem;
                            if (item != null) {
                                item.flags = 2;
                                mProjectMgr.saveProject(ProjectContext.getInstance().getEngine(), onProjectListener, true);
                            }
                        }
                        mTaskFinish = true;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppLogger.error(TAG, "addClipToStoryBoard failed: " + throwable);
                        mTaskFinish = true;
                    }
                });
    }

    /**
     * Synchronized on the service instance. Returns false without adding anything when there are
     * no configured items; otherwise it adds every item in order, forces the stream size and
     * returns true.
     */
    private synchronized boolean addClipToStoryBoard() {
        if (projectInitConfig == null || projectInitConfig.getItems() == null || projectInitConfig.getItems().isEmpty()) {
            AppLogger.error(TAG, "lost galleryOutParams");
            return false;
        }

        for (int index = 0; index < projectInitConfig.getItems().size(); index++) {
            addPicClipToProject(projectInitConfig.getItems().get(index));
        }
        ProjectSession session = mProjectMgr.getCurrentProject();
        if (session != null && session.projectItem != null) {
            int w = this.projectInitConfig.getWidth();
            int h = this.projectInitConfig.getHeight();
            // force a 9:16 output size
            float ratio = w * 1.0f / h;
            // Example: 1080x1080 gives ratio 1.0, above 0.5625, so h becomes 1920; 720x1600 gives
            // 0.45, so w becomes (int)(1600 * 9 / 16) = 900. One side is kept and the other is
            // enlarged to reach 9:16, so neither side shrinks.
            if (ratio > 9.0f / 16.0f) {
                h = (int) (w * 16.0f / 9.0f);
            } else {
                w = (int) (h * 9.0f / 16.0f);
            }
            // The stream size stored in the item is what the exporters use when no resolution is
            // given.
            session.projectItem.streamWidth = w;
            session.projectItem.streamHeight = h;
            EffectHelper.setStreamSize(session.storyboard, new MSize(w, h));
        }
        ProjectContext.getInstance().getEngine().setDebugMode(true);


        return true;
    }

    /**
     * Appends at clipIndex and advances it. The ProjectManager result is returned as is;
     * addPicData treats 0 as success.
     */
    private int addPicClipToProject(ProjectOptions.MediaItem2 mediaItem) {
        return mProjectMgr.addClip(mediaItem.getPath(), ProjectContext.getInstance().getEngine(), clipIndex++, mediaItem.getSourceType(), mediaItem.getSourceIndex(), 0, true);
    }

    /**
     * Adds one clip at once on the caller's thread, outside the guarded pass. Returns false while
     * mProjectMgr is null, as it is before any init call and after onRelease.
     */
    @Override
    public boolean addPicData(ProjectOptions.MediaItem2 mediaItem) {
        if (null == mProjectMgr) {
            AppLogger.error(TAG, "mProjectMgr == null!!!");
            return false;
        }


        return addPicClipToProject(mediaItem) == 0;
    }

    /**
     * Looks the project up by path and returns its category followed by its name, or an empty
     * string when no item is found at that index.
     */
    @Override
    public String getProjectFunctions(String prjPath) {
        String functions = "";
        int index = ProjectManager.getInstance().indexOfProject(prjPath);
        ProjectItem projectItem = ProjectManager.getInstance().getProjectItem(index);
        if (projectItem != null) {
            functions = projectItem.category;
            functions = functions + projectItem.name;
        }
        return functions;
    }

    /**
     * Same lookup; returns tags followed by tag, or an empty string.
     */
    @Override
    public String getProjectTemplates(String prjPath) {
        String templates = "";
        int index = ProjectManager.getInstance().indexOfProject(prjPath);
        ProjectItem projectItem = ProjectManager.getInstance().getProjectItem(index);
        if (projectItem != null) {
            templates = projectItem.tags;
            templates = templates + projectItem.tag;
        }
        return templates;
    }

    /**
     * Returns the item's description as the music path unless it equals the dummy track under the
     * app data path, in which case the empty string is kept.
     */
    @Override
    public String getProjectBgMusic(String prjPath) {
        String bgMusic = "";
        int index = ProjectManager.getInstance().indexOfProject(prjPath);
        ProjectItem projectItem = ProjectManager.getInstance().getProjectItem(index);
        String dummyPath = AppConstants.APP_DATA_PATH + "/ini/dummy.mp3";
        if (projectItem != null && !dummyPath.equals(projectItem.description)) {
            bgMusic = projectItem.description;
        }
        return bgMusic;
    }

    /**
     * The item's locked flag is reported as the custom-cover state; false when no item is found.
     */
    @Override
    public boolean isUserCustomCover(String prjPath) {
        boolean isUserCustomCover = false;
        int index = ProjectManager.getInstance().indexOfProject(prjPath);
        ProjectItem projectItem = ProjectManager.getInstance().getProjectItem(index);
        if (projectItem != null) {
            isUserCustomCover = projectItem.locked;
        }
        return isUserCustomCover;
    }

    /**
     * Empty string when there is no current project item.
     */
    @Override
    public String getPrjPath() {
        return getCurrentProjectDataItem() == null ? "" : getCurrentProjectDataItem().path;
    }

    /**
     * Clears the callback, manager, options and clip counter and reopens the guard, so the next
     * init starts clip positions at 0; it also releases the edit player service and unregisters
     * it.
     */
    @Override
    public void onRelease() {
        AppLogger.debug("ProjectServiceImpl", "ProjectServiceImpl onRelease!!");

        onInitProjectListener = null;
        mProjectMgr = null;
        mTaskFinish = true;

        projectInitConfig = null;
        clipIndex = 0;
        ModuleServiceMgr.getService(EditPlayerService.class).onRelease();
        ModuleServiceMgr.getInstance().removeService(EditPlayerService.class);
    }

    @Override
    public ProjectItem getCurrentProjectDataItem() {
        return ProjectManager.getInstance().getCurrentProjectItem();
    }
}
