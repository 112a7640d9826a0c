/*
 * Keeps the app's in-memory list of editing projects, mirrors each project's metadata into
 * database rows, and drives asynchronous loading and saving of project files through
 * ProjectIoHelper. projectList holds ProjectSession entries in list order, and currentIndex points
 * at the one being edited. loadedProjects caches sessions that hold a live engine object, keyed by
 * project path, and loadCallbacks holds the matching load handlers; loadProjectSync evicts the
 * least recently used entry once three are cached. init must run first, because addProject and
 * insertProject do nothing while projectList is null. Load and save results arrive as Message
 * codes, and handleProjectMessage turns them into status bits, cache changes and the saving flag
 * before passing them on to the caller's handler.
 */
package com.lorlavia.mobile.project.project;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.privatra.vivashow.library.commonutils.StoragePathUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppPreferences;
import com.privatra.jallarix.common.AssetUtils;
import com.privatra.jallarix.common.EngineLoadUtils;
import com.privatra.jallarix.common.ExAsyncTask;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.MSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils;
import com.mediarecorder.engine.PerfBenchmark;
import com.dordeno.wecycle.module.db.entity.Clip;
import com.dordeno.wecycle.module.db.entity.ClipRef;
import com.dordeno.wecycle.module.db.entity.Project;
import com.dordeno.wecycle.module.db.greendao.gen.ClipDao;
import com.dordeno.wecycle.module.db.greendao.gen.ClipRefDao;
import com.dordeno.wecycle.module.db.greendao.gen.ProjectDao;
import com.dordeno.wecycle.module.db.manager.ClipManager;
import com.dordeno.wecycle.module.db.manager.ClipRefManager;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.mobile.project.ProjectConfig;
import com.lorlavia.mobile.project.ProjectItem;
import com.lorlavia.mobile.project.R;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

import jallarix.engine.QEngine;
import jallarix.engine.base.IQSessionStateListener;
import jallarix.engine.base.QFaceDTUtils;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionState;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QFade;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.slideshowsession.QSlideShowSession;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;

/**
 * Used as a process-wide singleton through getInstance. Most mutating methods are synchronized on
 * the instance, and ClipModelLoadTask locks the same monitor before it changes a session's status,
 * so status updates from the task and from handleProjectMessage cannot interleave with
 * loadProjectSync or unloadProject.
 */
@SuppressLint("UseValueOf")
public class ProjectManager {
    public static final String TAG = "ProjectMgr";
    /**
     * Media type codes that getMediaType returns and insertSource stores in a slideshow source
     * node; getMediaType itself yields only TYPE_IMAGE, TYPE_VIDEO or 0.
     */
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 3;
    public static final int TYPE_OTHER = 3;
    public static final int MAX_ID = Integer.MAX_VALUE;//2147483647
    /**
     * Created lazily by getInstance and never reassigned afterwards, so release empties this same
     * object rather than replacing it.
     */
    public static ProjectManager INSTANCE;
    /**
     * Preference key read by generateProjectTitle; a missing value counts as 1, which selects the
     * first-project title.
     */
    public static final String PREF_PROJECT_ID = "projectmgr_project_id";
    /**
     * Set by init from ContextHolder, not from init's argument. While it is null, the create
     * methods fall back to built-in date patterns and generateProjectTitle returns null; the save
     * methods and loadProjectSync's callers need it to be set.
     */
    public Context context = null;
    /**
     * Index into projectList of the project being edited, or -1 for none. The create methods set
     * it to 0 and insert at position 0, and removeProjectById moves it down when an earlier entry
     * is removed.
     */
    public int currentIndex = -1;
    /**
     * Set by release and cleared by init; loadClipModels starts nothing while it is true.
     */
    public boolean released = false;
    /**
     * The most recently started clip-model task; clearProjects cancels it if it has not already
     * been cancelled.
     */
    public ClipModelLoadTask extractTask;
    /**
     * Cache of sessions whose storyboard or slideshow has been initialised for loading, keyed by
     * strPrjURL. The map also serves as the lock that guards projectsLoaded.
     */
    public HashMap<String, ProjectSession> loadedProjects = new HashMap<>(); //url, project
    /**
     * One load handler per project path. loadProjectSync reuses an existing entry, so repeated
     * loads of the same path share the handler created by the first load.
     */
    public HashMap<String, MessageHandler> loadCallbacks = new HashMap<>(); //url, callback
    /**
     * True from the moment a save job is started until handleProjectMessage receives a save result
     * or the start fails. While it is true, every save entry point returns 6 at once.
     */
    public volatile boolean saving = false;
    /**
     * Null until init runs, and set back to null by clearProjects and therefore by release.
     */
    public volatile ArrayList<ProjectSession> projectList;
    /**
     * Set only by loadProjectsFromDb. While it is false, getProjectCount reports 0, so
     * getProjectIndexById and unloadProjectByPath find no project at all.
     */
    public boolean projectsLoaded = false;

    /**
     * Returns the shared instance and creates it on the first call; init must still be called
     * before the instance holds any projects.
     */
    public static ProjectManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProjectManager();
        }
        return INSTANCE;
    }

    /**
     * Counts ClipRef rows that point at this clip id, or returns 0 for a null result.
     * deleteClipFiles deletes a clip's file only when this count has dropped to zero.
     */
    public int getClipRefCount(long id) {
        List<ClipRef> refs = DbManager.getSyncManager()
                .queryBuilder().where(ClipRefDao.Properties.ClipId.eq(id))
                .list();
        return (refs != null) ? refs.size() : 0;
    }

    /**
     * Returns the url of the Clip row with this id, or "" when there is no such row.
     */
    public String getClipUrl(long id) {
        Clip clip = DbManager.getCardManager().queryBuilder().where(ClipDao.Properties.Id.eq(id))
                .unique();
        return (clip != null) ? clip.getUrl() : "";
    }

    /**
     * Reads projectsLoaded under the loadedProjects lock, the same lock loadProjectsFromDb uses to
     * set it. The method returns 0 before loadProjectsFromDb has run, even when the create methods
     * have already inserted sessions.
     */
    public int getProjectCount() {
        synchronized (loadedProjects) {
            if (!projectsLoaded) {
                return 0;
            }
        }

        return (projectList != null && projectsLoaded) ? projectList.size() : 0;
    }

    /**
     * Looks up the database id by the current project's path instead of reading projectItem.id. It
     * returns -1 when there is no current project, when the path is empty, or when the project has
     * never been written to the database.
     */
    public long getCurrentProjectId() {
        ProjectItem projectItem = getCurrentProjectItem();
        if (projectItem != null) {
            String url = projectItem.strPrjURL;
            if (!TextUtils.isEmpty(url)) {
                return getProjectIdByPath(url);
            }
        }
        return -1;
    }

    public ProjectItem getCurrentProjectItem() {
        return (getCurrentProject() != null) ? getCurrentProject().projectItem : null;
    }

    /**
     * Returns null when currentIndex is -1 or out of range; the getCurrent* accessors below all go
     * through this lookup.
     */
    public ProjectSession getCurrentProject() {
        return getProject(currentIndex);
    }

    public String getCurrentProjectPath() {
        return (getCurrentProjectItem() != null) ? getCurrentProjectItem().strPrjURL : "";
    }

    public QSlideShowSession getCurrentSlideShow() {
        return (getCurrentProject() != null && getCurrentProject().slideShowSession != null)
                ? getCurrentProject().slideShowSession : null;
    }

    public QStoryboard getCurrentStoryboard() {
        return (getCurrentProject() != null) ? getCurrentProject().storyboard : null;
    }

    /**
     * Linear scan for an exact path match that returns the first match, or -1 for a null list or
     * an empty path. The load paths use it to find out whether the session being loaded is the
     * current one.
     */
    public int indexOfProject(String projectPath) {
        int index = -1;
        if (projectList == null) {
            return index;
        }
        if (TextUtils.isEmpty(projectPath)) {
            return index;
        }
        for (int i = 0; i < projectList.size(); i++) {
            if (TextUtils.equals(projectPath, projectList.get(i).projectItem.strPrjURL)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public ProjectItem getProjectItem(int projectIndex) {
        if (getProject(projectIndex) == null) {
            return null;
        } else {
            return getProject(projectIndex).projectItem;
        }
    }

    /**
     * Exact match on the stored url column; returns -1 when no Project row matches.
     */
    public long getProjectIdByPath(String prjPath) {
        Project prjEntity = DbManager.getProjectManager().queryBuilder()
                .where(ProjectDao.Properties.url.eq(prjPath))
                .unique();

        return prjEntity != null ? prjEntity.getId() : -1;
    }

    /**
     * Bounds-checked access: any index below 0 or at or beyond the size, including -1, gives null
     * instead of an exception.
     */
    public ProjectSession getProject(int projectIndex) {
        if (projectList == null) {
            return null;
        }
        if (projectIndex >= projectList.size() || projectIndex < 0) {
            return null;
        } else {
            return projectList.get(projectIndex);
        }
    }

    /**
     * Classifies a path by PathUtils' file type: 1 for images, 2 for videos, and 0 for empty paths
     * and every other type.
     */
    public static int getMediaType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        int fileType = PathUtils.getFileType(filePath);
        if (PathUtils.isImageFileType(fileType)) {
            return TYPE_IMAGE;
        } else if (PathUtils.isVideoType(fileType)) {
            return TYPE_VIDEO;
        } else {
            return 0;
        }
    }

    /**
     * Formats the value as "0x" followed by 16 upper-case hex digits.
     */
    public static String formatHex(long value) {
        // Pads on the left to 16 digits. For example, 255 becomes "FF", 14 zeros are inserted, and
        // the result is "0x00000000000000FF". Negative values already give 16 digits from
        // toHexString, so no zeros are added.
        StringBuilder builder = new StringBuilder(Long.toHexString(value).toUpperCase(Locale.US));
        // The length is read once before the loop; if builder.length() were read in the loop
        // condition, the insertions would shrink the number of zeros added.
        int length = builder.length();
        for (int i = 0; i < 16 - length; i++) {
            builder.insert(0, "0");
        }
        builder.insert(0, "0x");
        return builder.toString();
    }

    /**
     * Copies the bundled license asset into APP_ROOT_PATH/fdfile when the file is missing or a
     * one-time preference flag is not yet set, and then sets the flag. It then has QFaceDTUtils
     * check the file and returns that result, with 0 logged as a successful load.
     */
    public static int checkFaceLicense(Context context) {
        String licensePath = AppConstants.APP_ROOT_PATH + "fdfile/arcsoft_spotlight.license";
        AppLogger.info("ProjectMgr", "LICENSE_FILE: " + licensePath);
        AssetManager assets = context.getAssets();
        boolean licenseExists = FileUtils.isFileExisted(licensePath);
        if (!licenseExists || !SharedPrefsUtil.getBoolean("HAS_UPDATE_SPOTLIGHT_LICENSE_20200713", false)) {
            AssetUtils.copyAssetFile("arcsoft_spotlight.license", licensePath, assets);
            AppLogger.info("ProjectMgr", "LICENSE_FILE: copy");
            SharedPrefsUtil.putBoolean("HAS_UPDATE_SPOTLIGHT_LICENSE_20200713", true);
        }
        int checkResult = QFaceDTUtils.checkFaceDTLibLicenseFile(licensePath);
        AppLogger.info("ProjectMgr", "license\u52a0\u8f7d: " + (checkResult == 0));
        return checkResult;
    }

    /**
     * projectType 2 selects group -12 and any other value selects group 1. The method looks up the
     * data clip's effect of type 3 in that group at index 0, reads property 4111 as a QMediaSource
     * and returns its source string. It returns "" when the effect or the source is absent.
     * saveCurrentStoryboard stores the result as musicPath, passing editCode as projectType.
     */
    public String getStoryboardSourcePath(QStoryboard storyboard, int projectType) {
        int groupId = projectType == 2 ? -12 : 1;
        QEffect textEffect = storyboard.getDataClip().getEffectByGroup(3, groupId, Integer.valueOf(0));
        if (textEffect != null) {
            QMediaSource source = (QMediaSource) textEffect.getProperty(4111);
            if (source != null) {
                return (String) source.getSource();
            }
        }
        return "";
    }

    /**
     * Returns the first session whose item path equals projectPath, or null. Sessions without an
     * item are skipped.
     */
    public ProjectSession findProject(String projectPath) {
        if (projectList == null) {
            return null;
        }
        int projCount = projectList.size();
        for (int i = 0; i < projCount; i++) {
            ProjectSession project = projectList.get(i);
            ProjectItem projectItem = project.projectItem;
            if (projectItem == null) {
                continue;
            }
            if (projectItem.strPrjURL.equals(projectPath)) {
                return project;
            }
        }
        return null;
    }

    /**
     * Bounded by getProjectCount, so it returns -1 until loadProjectsFromDb has set
     * projectsLoaded, even when a matching session is in the list.
     */
    public int getProjectIndexById(long prjId) {
        int projCount = getProjectCount();
        int index = -1;
        for (int i = 0; i < projCount; i++) {
            ProjectItem item = getProjectItem(i);
            if (item != null && prjId == item.id) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Central handler for ProjectIoHelper results on a given path. It updates session status, the
     * cache and the saving flag, and then forwards the same Message to callback. Codes not listed
     * below are ignored and are not forwarded.
     */
    public final void handleProjectMessage(Message msg, String path, EngineContext engineContext, MessageHandler callback) {
        switch (msg.what) {
            // load succeeded
            case ProjectIoHelper.MSG_LOAD_SUCCEEDED: {
                // Status changes run under the instance monitor, so they cannot interleave with
                // loadProjectSync or unloadProject, which are synchronized on the same object.
                synchronized (this) {
                    ProjectSession project = findProject(path);
                    if (project != null) {
                        // Writes the file's project version into the loaded storyboard and sets
                        // the loaded bit (2). arg1 == 1 marks the session upgraded.
                        long projectVersion = QUtils.GetProjectVersion(path);
                        EngineUtils.setProjectVersion(project.storyboard, projectVersion);
                        project.setStatus(2, true);
                        project.setUpgraded(msg.arg1 == 1);
                        // When msg.obj is present it must be a Boolean, because it is unboxed
                        // here; null counts as false. Every successful load also resets the
                        // pref_res_lost_msg_show preference to false.
                        project.setResourceLost((msg.obj == null) ? false : (boolean) msg.obj);
                        AppPreferences.getInstance().setBoolean("pref_res_lost_msg_show", false);
                    }
                }
                // The callback runs after the status update, so a handler that reads the session
                // status sees it as loaded.
                if (callback != null) {
                    callback.handleMessage(msg);
                }
                PerfBenchmark.endBenchmark("storyboard_load");
                PerfBenchmark.logPerf("storyboard_load");
                AppLogger.info("ProjectMgr", ">>>>>>>>>> MSG_PROJECT_LOAD_SUCCEEDED");
                break;
            }
            // load failed / canceled
            case ProjectIoHelper.MSG_LOAD_FAILED:
            // Clears bits 1 and 2 (3 = 1 | 2), resets the session, and then drops its engine
            // object and its cache and handler entries through unloadProjectByPath.
            case 268443651: {
                synchronized (this) {
                    ProjectSession project = findProject(path);
                    if (project != null) {
                        project.setStatus(3, false);
                        project.reset();
                        unloadProjectByPath(path);
                    }
                }
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_CANCELED");
                if (callback != null) {
                    callback.handleMessage(msg);
                }
                break;
            }
            // save succeeded
            case ProjectIoHelper.MSG_SAVE_SUCCEEDED: {
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_SAVE_SUCCEEDED");
                // An empty path clears saving and forwards the message, but leaves the engine
                // context's modified flag as it is.
                ProjectSession project = findProject(path);
                if (TextUtils.isEmpty(path)) {
                    saving = false;
                    if (callback != null) {
                        callback.handleMessage(msg);
                    }
                    return;
                }

                // The callback runs while saving is still true, so a save started from inside the
                // handler gets 6; saving is cleared only after the modified flag is reset.
                if (callback != null) {
                    callback.handleMessage(msg);
                }

                if (engineContext != null) {
                    engineContext.setModified(false);
                }
                saving = false;
                break;
            }
            // save failed
            case ProjectIoHelper.MSG_SAVE_FAILED: {
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_SAVE_FAILED");
                saving = false;
                // The failure toast is shown before the handler runs, and it needs context to be
                // set.
                ToastUtils.showToastResourceWithType(context, R.string.jallarix_str_ve_msg_project_save_failed,
                        0, ToastUtils.ToastType.FAILED);
                if (callback != null) {
                    callback.handleMessage(msg);
                }
                break;
            }
            // save canceled
            case 268443655: {
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_SAVE_CANCELED");
                saving = false;
                if (callback != null) {
                    callback.handleMessage(msg);
                }
                break;
            }
        }
    }

    /**
     * Ignores every state change and returns 0; createNewStoryboardProject passes it when it
     * initialises a slideshow session.
     */
    public final IQSessionStateListener sessionListener = new IQSessionStateListener() {
        @Override
        public int onSessionStatus(QSessionState sessionState) {
            return 0;
        }
    };

    /**
     * The context argument is ignored in favour of ContextHolder's. An existing projectList is
     * kept, so calling init again after loadProjectsFromDb does not drop projects, while calling
     * it after release creates a fresh empty list.
     */
    public synchronized void init(Context context) {
        this.context = ContextHolder.getContext();
        released = false;
        if (projectList == null) {
            projectList = new ArrayList<ProjectSession>();
        }
    }

    /**
     * Registers a new session for an existing slideshow without loading or saving anything. The
     * file names come from the source file's base name, so "/x/clip.mp4" gives PROJECT_DIR +
     * "clip.prj" and "clip.jpg". The new session becomes current at index 0.
     */
    public void createSlideShowProject(QSlideShowSession slideShowSession, String
            filePath) {
        ProjectItem projectItem = new ProjectItem();
        Date currentTime = new Date();
        SimpleDateFormat formatter;
        // The resource pattern is used when a context exists, and the built-in "yyyy-MM-dd
        // HH:mm:ss" pattern otherwise. Locale.US keeps the digits ASCII on every device locale.
        if (context != null) {
            formatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        }

        String dateTime = formatter.format(currentTime);
        // Null when context is null, in which case the item has no title.
        String strTitle = generateProjectTitle();
        projectItem.createTime = dateTime;
        projectItem.modifyTime = dateTime;
        projectItem.title = strTitle;
        String nameNoSuffix = FileUtils.getFileNameWithoutExtension(filePath);
        projectItem.strPrjURL = AppConstants.PROJECT_DIR
                + nameNoSuffix + ".prj";
        projectItem.thumbnail = AppConstants.PROJECT_DIR
                + nameNoSuffix + ".jpg";
        AppLogger.debug(TAG, "=== item.strPrjURL" + projectItem.strPrjURL);
        // Setting currentIndex to 0 and inserting at position 0 makes the new session current and
        // shifts every older entry one place down.
        currentIndex = 0;
        ProjectSession projectSession = new ProjectSession(projectItem);
        projectSession.slideShowSession = slideShowSession;
        MSize screenSize = new MSize();
        // storyboard resolution property
        if (slideShowSession.GetStoryboard().getProperty(16395) != null) {
            QPoint point = (QPoint) slideShowSession.GetStoryboard().getProperty(16395);
            screenSize.width = point.x;
            screenSize.height = point.y;
        } else {
            // Without that property, the size is derived from the theme's aspect ratio.
            screenSize = StreamSizeUtils.getSizeForRatio(StreamSizeUtils.getThemeRatio(slideShowSession.GetTheme()));
        }
        projectSession.projectItem.streamWidth = screenSize.width;
        projectSession.projectItem.streamHeight = screenSize.height;

        insertProject(0, projectSession);
    }

    /**
     * Rebuilds projectList from the database. Every existing session is unloaded first, which
     * releases storyboards and removes its cache and handler entries, and then one session is
     * added per row whose .prj file still exists. Rows for missing files stay in the database.
     * currentIndex is left unchanged.
     */
    public synchronized void loadProjectsFromDb() {
        EngineLoadUtils.prepare(23);
        if (projectList != null) {
            for (ProjectSession session : projectList) {
                unloadProject(session);
            }
            projectList.clear();
        }
        // Rows are read in ascending id order, so list positions follow database ids.
        List<Project> entities = DbManager.getProjectManager().queryBuilder().orderAsc(ProjectDao.Properties.id).list();
        for (int i = 0; i < entities.size(); i++) {
            Project projEntity = entities.get(i);
            ProjectItem item = fromProjectEntity(projEntity);
            if (FileUtils.isFileExisted(item.strPrjURL)) {
                // addProject does nothing while projectList is null, so before init the rows are
                // read and then discarded.
                addProject(new ProjectSession(item));
            }
        }
        // Set under the same lock that getProjectCount takes, so a reader does not see
        // projectsLoaded as true before the list has been refilled.
        synchronized (loadedProjects) {
            projectsLoaded = true;
        }
    }

    /**
     * Copies the database row into a new ProjectItem. The music fields come from the JSON stored
     * in musicInfo, and a missing or malformed value is caught so that the item is still returned.
     */
    public final ProjectItem fromProjectEntity(Project projEntity) {
        ProjectItem item = new ProjectItem();
        item.id = projEntity.getId();
        item.title = projEntity.getTitle();
        item.videoDesc = projEntity.getVideoDesc();
        item.strPrjURL = projEntity.getUrl();
        item.exportUrl = projEntity.getExportUrl();

        item.clipCount = projEntity.getClipCount();
        item.duration = projEntity.getDuration();
        item.thumbnail = projEntity.getThumbnail();
        item.coverTime = projEntity.getCoverTime();

        item.version = projEntity.getVersion();
        item.createTime = projEntity.getCreateTime();
        item.modifyTime = projEntity.getModifyTime();
        item.isDeleted = projEntity.getIsDeleted();
        item.isModified = projEntity.getIsModified();

        item.streamWidth = projEntity.getStreamWitth();
        item.streamHeight = projEntity.getStreamHeight();
        item.editCode = projEntity.getEditCode();

        item.extras = projEntity.getExtras();
        item.musicPath = projEntity.getMusicPath();
        item.templates = projEntity.getTemplates();
        item.cameraTemplates = projEntity.getCameraTemplates();
        try {
            // Keys are read in a fixed order, and an exception stops the parse at that point;
            // fields read before the failure keep their values and later ones keep their defaults.
            JSONObject musicJsonObject = new JSONObject(projEntity.getMusicInfo());
            if (musicJsonObject.has("lyricPath")) {
                item.lyricPath = (String) musicJsonObject.get("lyricPath");
            }
            if (musicJsonObject.has("musicFilePath")) {
                item.musicFilePath = (String) musicJsonObject.get("musicFilePath");
            }
            if (musicJsonObject.has("musicStartPos")) {
                // The stored values must be Integers, because they are cast straight to int; any
                // other number type throws a ClassCastException, which the catch below absorbs.
                item.musicStartPos = (int) musicJsonObject.get("musicStartPos");
            }
            if (musicJsonObject.has("musicLength")) {
                item.musicLength = (int) musicJsonObject.get("musicLength");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Builds a Project row from the item, with normalized project and export paths and the music
     * fields packed as JSON, and inserts or replaces it. The resulting row id is written back to
     * the item and returned. A null item returns -1 and touches nothing.
     */
    public long saveProjectToDb(ProjectItem projectItem) {
        if (projectItem == null) {
            return -1;
        }
        Project projectData = new Project();
        projectData.setTitle(projectItem.title);
        projectData.setVideoDesc(projectItem.videoDesc);
        projectData.setUrl(StoragePathUtils.normalizePath(projectItem.strPrjURL));
        projectData.setMusicPath(projectItem.musicPath);
        projectData.setTemplates(projectItem.templates);
        projectData.setCameraTemplates(projectItem.cameraTemplates);
        projectData.setCameraFunctions(projectItem.cameraFunctions);
        projectData.setExportUrl(StoragePathUtils.normalizePath(projectItem.exportUrl));

        projectData.setClipCount(projectItem.clipCount);
        projectData.setDuration(projectItem.duration);
        projectData.setThumbnail(projectItem.thumbnail);

        projectData.setVersion(projectItem.version);
        projectData.setCreateTime(projectItem.createTime);
        projectData.setModifyTime(projectItem.modifyTime);
        projectData.setIsDeleted(projectItem.isDeleted);
        projectData.setIsModified(projectItem.isModified);

        projectData.setStreamWitth(projectItem.streamWidth);
        projectData.setStreamHeight(projectItem.streamHeight);
        projectData.setEditCode(projectItem.editCode);
        projectData.setExtras(projectItem.extras);
        projectData.setCoverTime(projectItem.coverTime);

        // JSONObject.put with a null value removes the key instead of storing it, so a null
        // lyricPath or musicFilePath is absent from the JSON; fromProjectEntity's has() checks
        // then leave that field at its default.
        try {
            JSONObject musicJsonObject = new JSONObject();
            musicJsonObject.put("lyricPath", projectItem.lyricPath);
            musicJsonObject.put("musicFilePath", projectItem.musicFilePath);
            musicJsonObject.put("musicStartPos", projectItem.musicStartPos);
            musicJsonObject.put("musicLength", projectItem.musicLength);
            projectData.setMusicInfo(musicJsonObject.toString());
        } catch (Exception e) {

        }

        // An id of -1 means the item has never been saved, so the row's id is left unset; any
        // other id makes the write replace that row.
        if (projectItem.id != -1) {
            projectData.setId(projectItem.id);
        }

        long dbId = com.dordeno.wecycle.module.db.manager.ProjectManager.getInstance().insertOrReplace(projectData);
        // The id is stored back on the item, so the next save of the same item replaces this row
        // instead of adding another.
        projectItem.id = (int) dbId;

        return projectItem.id;
    }

    /**
     * Cancels the clip-model task, empties both cache maps, unloads each session and then drops
     * the list itself. Afterwards projectList is null, so adds and inserts do nothing until init
     * runs again. Always returns 0.
     */
    public synchronized int clearProjects() {
        // The reference is cleared only when a cancel is actually issued; a task that was already
        // cancelled stays referenced.
        if (extractTask != null) {
            if (!extractTask.isCancelled()) {
                extractTask.cancel(true);
                extractTask = null;
            }
        }
        loadCallbacks.clear();
        loadedProjects.clear();

        if (projectList != null) {
            Iterator<ProjectSession> itor = projectList.iterator();
            while (itor.hasNext()) {
                ProjectSession session = itor.next();
                unloadProject(session);
            }
            projectList.clear();
            projectList = null;
        }
        return 0;
    }

    /**
     * Releases the session's storyboard and clip models and removes its cache and handler entries;
     * the session itself stays in projectList. A slideshow session is not released here. Always
     * returns 0, including for null.
     */
    public synchronized int unloadProject(ProjectSession session) {
        if (session == null) {
            return 0;
        }

        if (session.storyboard != null) {
            session.storyboard.unInit();
            session.storyboard = null;
        }
        if (session.clipModelList != null) {
            session.clipModelList.clear();
        }

        if (session.projectItem.strPrjURL != null) {
            loadedProjects.remove(session.projectItem.strPrjURL);
            loadCallbacks.remove(session.projectItem.strPrjURL);
        }

        // -1 has every bit set, so this clears the loading, loaded, extracting and extracted bits
        // together.
        session.setStatus(-1, false);
        return 0;
    }

    /**
     * Finds the first session whose path equals path and unloads it. The scan is bounded by
     * getProjectCount, so nothing is found before projectsLoaded is set. Always returns 0.
     */
    public synchronized int unloadProjectByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        boolean bFound = false;
        int projCount = getProjectCount();
        int i = 0;
        ProjectSession project = null;
        while (i < projCount) {
            project = getProject(i);
            if (project != null) {
                if (project.projectItem.strPrjURL.equals(path)) {
                    bFound = true;
                    break;
                }
            }
            i++;
        }

        if (!bFound) {
            return 0;
        }

        unloadProject(project);
        return 0;
    }

    /**
     * Removes and resets the session at index and ignores out-of-range indexes. currentIndex is
     * not adjusted here; removeProjectById, the save methods and deleteCurrentProject do that
     * themselves.
     */
    public synchronized void removeProject(int index) {
        if (projectList == null) {
            return;
        }
        if (index < 0 || index >= projectList.size()) {
            return;
        } else {
            ProjectSession session = projectList.remove(index);
            if (session != null) {
                session.reset();
            }
        }
    }

    /**
     * Creates a session named from the current time with the file-name pattern (by default
     * Project_ followed by date and time digits), makes it current at index 0, and starts loading
     * it as a storyboard. The .prj file does not exist yet, so the background load initialises an
     * empty storyboard, caches the session and reports MSG_LOAD_FAILED directly to callback.
     */
    public void createNewProject(EngineContext engineContext, MessageHandler callback) {
        ProjectItem projectItem = new ProjectItem();
        Date currentTime = new Date();
        SimpleDateFormat formatter;
        SimpleDateFormat projectFormatter;
        if (context != null) {
            formatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
            projectFormatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_project_file_name_format_notrans), Locale.US);
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            projectFormatter = new SimpleDateFormat("'Project'_yyyyMMdd_HHmmss", Locale.US);
        }

        String dateTime = formatter.format(currentTime);
        String strPrjTitle = projectFormatter.format(currentTime);
        String strTitle = generateProjectTitle();
        projectItem.createTime = dateTime;
        projectItem.modifyTime = dateTime;
        projectItem.title = strTitle;
        projectItem.strPrjURL = AppConstants.PROJECT_DIR
                + strPrjTitle + ".prj";
        projectItem.thumbnail = AppConstants.PROJECT_DIR
                + strPrjTitle + ".jpg";
        AppLogger.debug(TAG, "=== item.strPrjURL" + projectItem.strPrjURL);
        currentIndex = 0;
        insertProject(0, new ProjectSession(projectItem));
        // Called after the insert so that ensureProjectLoaded finds the new session at
        // currentIndex. false selects the storyboard branch of loadProjectSync.
        ensureProjectLoaded(engineContext, callback, false);
        // The data directory is created right after the asynchronous load has been started, not
        // after it finishes.
        String outputDir = ProjectPaths.getProjectDataDir(projectItem.strPrjURL);
        FileUtils.ensureDirectory(outputDir);
    }

    /**
     * Does nothing while projectList is null, that is before init or after clearProjects.
     */
    public synchronized void addProject(ProjectSession session) {
        if (projectList == null) {
            return;
        }
        projectList.add(session);
    }

    /**
     * Does nothing while projectList is null. The callers here only insert at 0, which is valid
     * for any list, including an empty one.
     */
    public synchronized void insertProject(int index, ProjectSession session) {
        if (projectList == null) {
            return;
        }
        projectList.add(index, session);
    }

    /**
     * Creates a new current session at index 0 with a time-based path and the TemplateMast edit
     * code, and gives it a new QSlideShowSession initialised on ctx's engine; no storyboard is
     * created and no load is started. The fade and face-data properties are set only when init
     * returns 0.
     */
    public void createNewStoryboardProject(EngineContext ctx) {
        ProjectItem projectItem = new ProjectItem();
        Date currentTime = new Date();
        SimpleDateFormat formatter;
        SimpleDateFormat projectFormatter;
        if (context != null) {
            formatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);
            projectFormatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_project_file_name_format_notrans), Locale.US);
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            projectFormatter = new SimpleDateFormat("'Project'_yyyyMMdd_HHmmss", Locale.US);
        }

        String dateTime = formatter.format(currentTime);
        String strPrjTitle = projectFormatter.format(currentTime);
        String strTitle = generateProjectTitle();
        projectItem.createTime = dateTime;
        projectItem.modifyTime = dateTime;
        projectItem.title = strTitle;
        projectItem.strPrjURL = AppConstants.PROJECT_DIR
                + strPrjTitle + ".prj";
        projectItem.thumbnail = AppConstants.PROJECT_DIR
                + strPrjTitle + ".jpg";
        projectItem.editCode = EditorType.TemplateMast.getValue();
        AppLogger.debug(TAG, "=== item.strPrjURL" + projectItem.strPrjURL);
        currentIndex = 0;
        ProjectSession session = new ProjectSession(projectItem);
        // The session is inserted before its slideshow is initialised, so it stays in the list,
        // and current, even when init fails.
        insertProject(0, session);
        session.slideShowSession = new QSlideShowSession();

        QEngine engine = ctx.getEngine();
        int iRes = session.slideShowSession.init(engine, sessionListener);
        if (iRes == 0 && session.slideShowSession != null) {
            // fade in
            QFade pFadeInInfo = new QFade();
            // Index 0 holds the fade duration. Indexes 1 and 2 hold 0 and 100 for the fade-in, and
            // the reverse order for the fade-out below.
            pFadeInInfo.set(0, ProjectConfig.FADE_DURATION);
            pFadeInInfo.set(1, 0);
            pFadeInInfo.set(2, 100);
            session.slideShowSession.setProperty(20486, pFadeInInfo);

            // fade out
            QFade pFadeOutInfo = new QFade();
            pFadeOutInfo.set(0, ProjectConfig.FADE_DURATION);
            pFadeOutInfo.set(1, 100);
            pFadeOutInfo.set(2, 0);
            session.slideShowSession.setProperty(20487, pFadeOutInfo);

            String strFacePath = AppConstants.getFaceDataPath();
            AppLogger.info("dorsazo", "facePath:" + strFacePath);
            session.slideShowSession.setProperty(20495, strFacePath);
        }
        String outputDir = ProjectPaths.getProjectDataDir(projectItem.strPrjURL);
        FileUtils.ensureDirectory(outputDir);
    }

    /**
     * Clears saving unconditionally. When the current session already has a storyboard, callback
     * gets code 268443657 at once, the same code ClipModelLoadTask sends on success. Otherwise the
     * current path is loaded in the background, with bIsCameraPrj choosing a slideshow (true) or a
     * storyboard (false). With no current item or an empty path it returns without calling
     * callback.
     */
    public void ensureProjectLoaded(EngineContext engineContext, MessageHandler callback, boolean bIsCameraPrj) {
        saving = false;

        if (getCurrentStoryboard() == null) {
            ProjectItem projectItem = getProjectItem(currentIndex);
            if (projectItem == null) {
                return;
            }
            if (TextUtils.isEmpty(projectItem.strPrjURL)) {
                return;
            }
            loadProjectAsync(projectItem.strPrjURL, engineContext, callback, bIsCameraPrj);
        } else {
            if (callback != null) {
                Message msg = new Message();
                msg.what = 268443657;
                callback.handleMessage(msg);
            }
        }
    }

    /**
     * Passes true through saveProject to saveCurrentStoryboard; the saving check is repeated at
     * each level, so 6 is returned at whichever level finds a save in progress.
     */
    public int saveCurrentProject(EngineContext engineContext, MessageHandler callback) {
        if (saving) {
            return 6;
        }

        return saveProject(engineContext, callback, true);
    }

    public int saveProject(EngineContext engineContext, MessageHandler callback, boolean bIsCameraPrj) {
        if (saving) {
            return 6;
        }

        return saveCurrentStoryboard(engineContext, callback, bIsCameraPrj, true);
    }

    /**
     * Starts an asynchronous save of the current storyboard. It returns 6 when a save is running;
     * 1 for a missing context, project or storyboard, an empty storyboard, or any Throwable; 5
     * when nothing changed and the file exists; 3 when storage, bind or job start fails; and 0
     * once the job has started. Completion arrives later through handleProjectMessage.
     */
    public int saveCurrentStoryboard(EngineContext engineContext, MessageHandler callback,
                                     boolean bClearMasks, boolean bComputeIndexY) {
        if (saving) {
            return 6;
        }

        try {
            AppLogger.info(TAG, "defaultSaveProject <---");

            if (engineContext == null) {
                return 1;
            }
            if (currentIndex == -1 || projectList == null) {
                return 1;
            }

            ProjectSession currentProject = getProject(currentIndex);
            if (currentProject == null) {
                return 1;
            }
            if (currentProject.storyboard == null) {
                return 1;
            }
            // An empty storyboard is not saved: the session is removed from the list and nothing
            // is current afterwards, while files and database rows are left untouched.
            if (currentProject.storyboard.getClipCount() == 0) {
                removeProject(currentIndex);
                currentIndex = -1;
                return 1;
            } else if (!engineContext.isModified() && FileUtils.isFileExisted(currentProject.projectItem.strPrjURL)) {
                updateProjectInDb();
                return 5;
            } else {
                Date currentTime = new Date();
                // There is no fallback pattern here, so a null context throws; the outer catch
                // turns that into a return of 1 with saving cleared.
                SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);

                String dateTime = formatter.format(currentTime);

                String projectPath = currentProject.projectItem.strPrjURL;
                // A project without a path gets a time-based path and thumbnail on its first save,
                // and a title only when it has none.
                if (TextUtils.isEmpty(projectPath)) {
                    SimpleDateFormat projectFormatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_project_file_name_format_notrans), Locale.US);
                    String strPrjTitle = projectFormatter.format(currentTime);
                    String strTitle = generateProjectTitle();
                    currentProject.projectItem.createTime = dateTime;

                    if (TextUtils.isEmpty(currentProject.projectItem.title)) {
                        currentProject.projectItem.title = strTitle;
                    }

                    currentProject.projectItem.strPrjURL = AppConstants.PROJECT_DIR
                            + strPrjTitle + ".prj";
                    projectPath = currentProject.projectItem.strPrjURL;
                    currentProject.projectItem.thumbnail = AppConstants.PROJECT_DIR
                            + strPrjTitle + ".jpg";
                }

                // editCode is passed as projectType, so edit code 2 reads the source from effect
                // group -12 and every other code from group 1.
                currentProject.projectItem.musicPath = getStoryboardSourcePath(currentProject.storyboard, currentProject.projectItem.editCode);

                currentProject.projectItem.duration = currentProject.storyboard.getDuration();
                currentProject.projectItem.clipCount = currentProject.storyboard.getClipCount();
                currentProject.projectItem.modifyTime = dateTime;
                currentProject.projectItem.isModified = 1;

                // Keeps everything up to and including the last '/', so "/a/b/P.prj" gives
                // "/a/b/"; a path with no '/' gives "".
                String outputDir = projectPath.substring(0, projectPath.lastIndexOf('/') + 1);
                AppLogger.debug(TAG, "=== strOutputPath  " + outputDir);

                int iRet = 0;
                try {
                    // An exception from the storage check is swallowed and leaves iRet at 0, so
                    // the save goes ahead.
                    iRet = FileUtils.checkStorage(outputDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iRet != 0) {
                    // 11: storage is full
                    if (iRet == 11) {
                        ToastUtils.show(context, R.string.jallarix_str_com_sdcard_full_tip, 0);
                    } else {
                        ToastUtils.showToastResourceWithType(context, R.string.jallarix_str_ve_msg_project_save_failed,
                                0, ToastUtils.ToastType.FAILED);
                    }
                    return 3;
                }

                ProjectIoHelper saver = new ProjectIoHelper();
                // The handler captures this path, so results are matched to the path being saved
                // even if the item's path changes before they arrive.
                final String savePath = projectPath;
                if (saver.bindStoryboard(new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        handleProjectMessage(msg, savePath, engineContext, callback);
                    }
                }, currentProject.storyboard) != 0) {
                    ToastUtils.showToastResourceWithType(context, R.string.jallarix_str_ve_msg_project_save_failed,
                            0, ToastUtils.ToastType.FAILED);
                    return 3;
                }

                // Fills in the stream size only when width or height is still 0.
                updateVideoSize(currentProject.projectItem);
                // saving is set just before the job starts and cleared again here if the start
                // fails; after a successful start it stays true until handleProjectMessage sees a
                // save result.
                saving = true;
                iRet = saver.saveProject(projectPath);
                if (iRet != 0) {
                    AppLogger.info(TAG, "defaultSaveProject out case: saveProject failed");
                    saving = false;
                    return 3;
                }
                // Metadata is written to the database right after the job starts, before the file
                // save has completed.
                if (bComputeIndexY) {
                    saveCurrentProjectMeta();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            saving = false;
            return 1;
        }
        AppLogger.info("ProjectMgr", "defaultSaveProject --->");
        return 0;
    }

    /**
     * Same flow as saveCurrentStoryboard, applied to the current slideshow session, with the same
     * return codes. An empty slideshow is judged by its source count, the duration comes from the
     * slideshow's storyboard, clipCount and musicPath are not refreshed, and metadata is written
     * after every successful start.
     */
    public int saveCurrentSlideShow(EngineContext engineContext, MessageHandler callback, Bundle data) {
        if (saving) {
            return 6;
        }

        try {
            AppLogger.info(TAG, "defaultSaveProject <---");

            if (engineContext == null) {
                return 1;
            }
            if (currentIndex == -1 || projectList == null) {
                return 1;
            }

            ProjectSession currentProject = getProject(currentIndex);
            if (currentProject == null) {
                return 1;
            }
            if (currentProject.slideShowSession == null) {
                return 1;
            }
            if (currentProject.slideShowSession.GetSourceCount() == 0) {
                removeProject(currentIndex);
                currentIndex = -1;
                return 1;
            } else if (!engineContext.isModified() && FileUtils.isFileExisted(currentProject.projectItem.strPrjURL)) {
                updateProjectInDb();
                return 5;
            } else {
                Date currentTime = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_date_yyyymmddhhmmss_format_notrans), Locale.US);

                String dateTime = formatter.format(currentTime);

                String projectPath = currentProject.projectItem.strPrjURL;
                if (TextUtils.isEmpty(projectPath)) {
                    SimpleDateFormat projectFormatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_project_file_name_format_notrans), Locale.US);
                    String strPrjTitle = projectFormatter.format(currentTime);
                    String strTitle = generateProjectTitle();
                    currentProject.projectItem.createTime = dateTime;

                    if (TextUtils.isEmpty(currentProject.projectItem.title)) {
                        currentProject.projectItem.title = strTitle;
                    }

                    currentProject.projectItem.strPrjURL = AppConstants.PROJECT_DIR
                            + strPrjTitle + ".prj";
                    projectPath = currentProject.projectItem.strPrjURL;
                    currentProject.projectItem.thumbnail = AppConstants.PROJECT_DIR
                            + strPrjTitle + ".jpg";
                }

                currentProject.projectItem.duration = currentProject.slideShowSession.GetStoryboard().getDuration();
                currentProject.projectItem.modifyTime = dateTime;
                currentProject.projectItem.isModified = 1;

                String outputDir = projectPath.substring(0, projectPath.lastIndexOf('/') + 1);
                AppLogger.debug(TAG, "=== strOutputPath  " + outputDir);

                int iRet = 0;
                try {
                    iRet = FileUtils.checkStorage(outputDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iRet != 0) {
                    // 11: storage is full
                    if (iRet == 11) {
                        ToastUtils.show(context, R.string.jallarix_str_com_sdcard_full_tip, 0);
                    } else {
                        ToastUtils.showToastResourceWithType(context, R.string.jallarix_str_ve_msg_project_save_failed,
                                0, ToastUtils.ToastType.FAILED);
                    }
                    return 3;
                }

                ProjectIoHelper saver = new ProjectIoHelper();
                final String savePath = projectPath;
                if (saver.bindSlideShow(new MessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        handleProjectMessage(msg, savePath, engineContext, callback);
                    }
                }, currentProject.slideShowSession) != 0) {
                    ToastUtils.showToastResourceWithType(context, R.string.jallarix_str_ve_msg_project_save_failed,
                            0, ToastUtils.ToastType.FAILED);
                    return 3;
                }

                updateVideoSize(currentProject.projectItem);
                saving = true;
                iRet = saver.saveProject(projectPath);
                if (iRet != 0) {
                    AppLogger.info(TAG, "defaultSaveProject out case: saveProject failed");
                    saving = false;
                    return 3;
                }
                saveCurrentProjectMeta();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            saving = false;
            return 1;
        }
        AppLogger.info("ProjectMgr", "defaultSaveProject --->");
        return 0;
    }

    /**
     * Builds a source node from the path and appends it to the current slideshow. Images are
     * marked as face-detected with a centre of 5000, 5000; videos get the range (0, -1); other
     * types get no info object. It returns 5 when there is no current project, and otherwise
     * InsertSource's result. The current session must have a slideshow session.
     */
    public int insertSource(String filePath) {
        QSlideShowSession.QSourceInfoNode pSourceInfoNode = new QSlideShowSession.QSourceInfoNode();
        pSourceInfoNode.mstrSourceFile = filePath;
        pSourceInfoNode.mRotation = 0;
        pSourceInfoNode.mSourceType = getMediaType(filePath);
        if (pSourceInfoNode.mSourceType == ProjectManager.TYPE_IMAGE) {
            QSlideShowSession.QImageSourceInfo pSourceInfo = new QSlideShowSession.QImageSourceInfo();
            pSourceInfo.mbFaceDetected = true;
            pSourceInfo.mFaceCenterX = 5000;
            pSourceInfo.mFaceCenterY = 5000;
            pSourceInfoNode.mSourceInfoObj = pSourceInfo;
        } else if (pSourceInfoNode.mSourceType == ProjectManager.TYPE_VIDEO) {
            QSlideShowSession.QVideoSourceInfo pSourceInfo = new QSlideShowSession.QVideoSourceInfo();
            pSourceInfo.mSrcRange = new QRange(0, -1);
            pSourceInfoNode.mSourceInfoObj = pSourceInfo;
        }

        ProjectSession currentProject = getProject(currentIndex);
        if (currentProject == null) {
            return 5;
        }

        return currentProject.slideShowSession.InsertSource(pSourceInfoNode);
    }

    /**
     * clearProjects leaves projectList null, so init has to run again before projects can be added
     * after this.
     */
    public synchronized void release() {
        released = true;
        clearProjects();

        projectsLoaded = false;
        currentIndex = -1;
        projectsLoaded = false;
    }

    /**
     * Uses speed 1.0 and no overlay. A volume of 0 or below leaves the clip's default volume,
     * because addClipToCurrentProject applies only positive values.
     */
    public int addClip(String filePath,
                       EngineContext engineContext,
                       int position,
                       int startTrim,
                       int endTrim,
                       int volume,
                       boolean muted) {
        ClipParam clipParam = new ClipParam(startTrim, endTrim);
        clipParam.setVolume(volume);
        return addClipToCurrentProject(filePath, engineContext, position, clipParam,
                1.0F, null, muted);
    }

    public int addClipWithRect(String filePath,
                               EngineContext engineContext,
                               int position,
                               int startTrim,
                               int endTrim,
                               Rect layoutRect,
                               int rotate,
                               boolean muted) {
        ClipParam clipParam = new ClipParam(startTrim, endTrim, layoutRect, rotate);
        return addClipToCurrentProject(filePath, engineContext, position, clipParam,
                1.0F, null, muted);
    }

    /**
     * Inserts a clip built from filePath into the current storyboard at position and appends a
     * matching ClipModel. It returns 2 for a bad argument, 1 when nothing is current or the model
     * step fails, checkFileSupported's code, 5 for a missing session, 4 when no clip could be
     * created, insertClip's code on insert failure, and 0 on success, after which the context is
     * marked modified.
     */
    public int addClipToCurrentProject(String filePath,
                                       EngineContext engineContext,
                                       int position,
                                       ClipParam clipParam,
                                       float clipSpeed,
                                       ClipOverlayParam overlayParam,
                                       boolean muted) {
        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: filePath = " + filePath);
        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: context = " + engineContext);
        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: clipParam = " + clipParam);
        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: mCurrentProjectIndex = " + currentIndex);

        if (TextUtils.isEmpty(filePath) || engineContext == null || clipParam == null) {
            return 2;
        }

        if (currentIndex == -1) {
            return 1;
        }

        QEngine engine = engineContext.getEngine();
        AppLogger.info("ProjectMgr", "=== InsertFile: file = " + filePath);

        int iRes = EngineUtils.checkFileSupported(filePath, engine);
        if (iRes != 0) {
            return iRes;
        }

        ProjectSession projectSession = getProject(currentIndex);
        if (projectSession == null) {
            return 5;
        }

        QClip firstFileClip = null;
        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: 00000 ");
        // An image clip takes its length from the trim span, so start 0 and end 3000 give 3000. A
        // video is created from the file and duplicated, and the source clip is released straight
        // away so that only the copy is inserted.
        boolean isImage = PathUtils.isImageFileType(PathUtils.getFileType(filePath));
        if (isImage) {
            firstFileClip = EngineUtils.createClip(filePath, engine);
            EngineUtils.setImageClipDuration(firstFileClip, clipParam.getEndPos() - clipParam.getStartPos());
        } else {
            AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: 11111 ");
            QClip sourceClip = EngineUtils.createClip(filePath, engine);
            if (sourceClip != null) {
                firstFileClip = EngineUtils.duplicateClip(sourceClip);
                sourceClip.unInit();
            }
        }

        if (firstFileClip == null) {
            projectSession.projectItem.clipCount--;
            return 4;
        }
        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: 22222 ");

        AppLogger.info("ProjectMgr", "=== addClipToCurrentProject: 1111 ");
        int volume = clipParam.getVolume();
        // Volume is applied only when it is positive; 0 keeps the clip's default.
        if (volume > 0) {
            firstFileClip.setProperty(12315, clipParam.getVolume());
        }

        if (muted) {
            firstFileClip.setProperty(12321, false);
        }

        // The Android Rect is copied field by field into the engine's QRect.
        if (clipParam.hasLayoutRect()) {
            QRect layoutRect = new QRect();
            layoutRect.left = clipParam.getLayoutRect().left;
            layoutRect.right = clipParam.getLayoutRect().right;
            layoutRect.top = clipParam.getLayoutRect().top;
            layoutRect.bottom = clipParam.getLayoutRect().bottom;
            firstFileClip.setProperty(12314, layoutRect);
        }
        // When both positions are given, start 1000 and end 4000 give the range (1000, 3000), and
        // the speed is applied only in that case. When both are -1, clipDuration works out to 0.
        int clipDuration = clipParam.getEndPos() - clipParam.getStartPos();
        if (clipParam.getStartPos() != -1 && clipParam.getEndPos() != -1) {
            QRange qRange = new QRange();
            qRange.set(0, clipParam.getStartPos());
            qRange.set(1, clipDuration);
            firstFileClip.setProperty(12318, qRange);

            firstFileClip.setProperty(12293, clipSpeed);
        }
        // The model list is brought in line with the storyboard before the insert; the model for
        // the new clip is appended only after insertion has succeeded.
        EngineUtils.syncClipModelList(projectSession.clipModelList, projectSession.storyboard);
        iRes = EngineUtils.insertClip(projectSession.storyboard, firstFileClip, position);
        // The clip is released here because it was not inserted.
        if (iRes != 0) {
            firstFileClip.unInit();
            projectSession.projectItem.clipCount--;
            return iRes;
        }

        if (overlayParam != null) {
            if (overlayParam.isValid()) {
                QClip overlayClip = EngineUtils.getClip(projectSession.storyboard, position);
                int trimStart = overlayParam.trimStart;
                // A negative overlay trim start is clamped to 0; the overlay's length is
                // clipDuration, which is 0 when no trims were given.
                if (trimStart < 0) {
                    trimStart = 0;
                }
                EngineUtils.applyOverlay(engine, overlayClip, overlayParam.overlayPath,
                        trimStart, clipDuration, 0,
                        clipDuration, 100);
            }
        }

        ClipModel clipModelItem = null;
        try {
            clipModelItem = EngineUtils.createClipModel(projectSession.storyboard, position);

        } catch (Exception e) {
            AppLogger.info("ProjectMgr", "UtilFuncs.createClipModel failed!" + e.getMessage());
            projectSession.projectItem.clipCount--;
            return 1;
        }

        ClipModelList<ClipModel> clipModelList = projectSession.clipModelList;
        if (clipModelList == null || clipModelItem == null) {
            return 1;
        }

        // After the model is appended, the list is refreshed, focus moves to the inserted position
        // and listeners are notified.
        clipModelList.add(clipModelItem);
        EngineUtils.refreshClipModelList(projectSession.clipModelList);
        projectSession.clipModelList.setFocusIndex(position);
        projectSession.clipModelList.notifyChanged();

        // Marking the context modified keeps the next save from taking the unchanged path that
        // returns 5.
        engineContext.setModified(true);
        return 0;
    }

    /**
     * Ignores a null or empty path. It applies the effect to the clip at srcIndex of the current
     * storyboard, which must exist.
     */
    public void setClipEffectPath(int srcIndex, String effectPath, int effectType) {
        if (effectPath == null || effectPath.length() <= 0) {
            return;
        }

        QStoryboard storyboard = getCurrentStoryboard();
        EngineUtils.setClipEffect(storyboard, srcIndex, effectPath, effectType, true);
    }

    /**
     * Builds the project's clip models in the background. If the project is already extracting (4)
     * or extracted (8), callback gets 268443657 at once. Otherwise both bits are cleared (12 = 4 |
     * 8), the model list is emptied, bit 4 is set and a ClipModelLoadTask is started, which
     * replaces extractTask. bEnableHWDecode is passed on as the task's forceReload.
     */
    public synchronized void loadClipModels(int projectIndex, MessageHandler callback, boolean bEnableHWDecode) {
        if (released || projectList == null) {
            return;
        }
        if (projectIndex < 0 || projectIndex >= projectList.size()) {
            return;
        }

        PerfBenchmark.startBenchmark("clipmodel_load");
        ProjectSession projectSession = getProject(projectIndex);
        if (projectSession == null || projectSession.projectItem == null) {
            return;
        }

        int loadStatus = projectSession.getStatus();
        // 4: extracting, 8: extracted
        if ((loadStatus & 4) != 0
                || ((loadStatus & 8) != 0)) {
            if (callback != null) {
                Message msg = new Message();
                msg.what = 268443657;
                callback.handleMessage(msg);
            }
        } else {
            projectSession.setStatus(12, false);
            if (projectSession.clipModelList != null) {
                projectSession.clipModelList.clear();
            }
            projectSession.setStatus(4, true);

            AppLogger.info(TAG, ">>>>>>>>>>>>>>>>> run mExtractTask. index=" + projectIndex);
            ClipModelLoadTask task = extractTask = new ClipModelLoadTask(context, projectSession, callback, bEnableHWDecode);
            try {
                task.execute();
            } catch (Exception e) {
            }
        }
    }

    /**
     * With bAdd, a reference row is inserted whatever the ids are. Without it, rows are deleted by
     * both ids, by project id only or by clip id only, depending on which ids are not -1; with
     * both at -1 nothing happens.
     */
    public void updateClipRefs(long prjId, long clipId, boolean bAdd) {
        if (bAdd) {
            ClipRef clipRef = new ClipRef();
            clipRef.setPrjId(prjId);
            clipRef.setClipId(clipId);
            ClipRefManager.getInstance().insertOrReplace(clipRef);
        } else if (prjId != -1 && clipId != -1) {
            ClipRefManager.getInstance().deleteByCondition(ClipRefDao.Properties.PrjId.eq(prjId),
                    ClipRefDao.Properties.ClipId.eq(clipId));
        } else if (prjId != -1) {
            ClipRefManager.getInstance().deleteByCondition(ClipRefDao.Properties.PrjId.eq(prjId));

        } else if (clipId != -1) {
            ClipRefManager.getInstance().deleteByCondition(ClipRefDao.Properties.ClipId.eq(clipId));
        }
    }

    /**
     * Deletes a project's clips, list entry, files and data directories. When the path has no
     * database row, the method continues only for the current project's path, using
     * Integer.MAX_VALUE as the id when the file does not exist; that is the project id
     * saveLocationRecord attaches to location clips. For any other unknown path it returns without
     * doing anything.
     */
    public void deleteProject(String path, int removeTypes, boolean updateClipRef) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        long prjId = getProjectIdByPath(path);
        if (prjId < 0) {
            ProjectItem projectItem = getCurrentProjectItem();
            if (projectItem != null) {
                if (path.equals(projectItem.strPrjURL)) {
                    if (!FileUtils.isFileExisted(path)) {
                        prjId = Integer.MAX_VALUE;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        String dataDir = ProjectPaths.getProjectDataDir(path);
        String templateItemDir = ProjectPaths.getProjectTemplateDir(path);
        // Clip ids are collected before the references are deleted, so deleteClipFiles then finds
        // zero references for clips that only this project used, and removes them.
        ArrayList<Long> clipIds = getClipIdsForProject(prjId);
        if (updateClipRef) {
            updateClipRefs(prjId, -1, false);
        }
        deleteClipFiles(clipIds, dataDir, removeTypes);
        boolean isCurrent = false;
        removeProjectById(prjId, isCurrent);
        deleteProjectFiles(path);

        if (!TextUtils.isEmpty(dataDir)) {
            FileUtils.deleteDirectory(dataDir);
        }
        if (!TextUtils.isEmpty(templateItemDir)) {
            FileUtils.deleteDirectory(templateItemDir);
        }
    }

    /**
     * Keeps currentIndex pointing at the same session: with current 3, removing index 1 gives 2,
     * and removing index 3 gives -1.
     */
    public void removeProjectById(long projectId, boolean update) {
        int index = getProjectIndexById(projectId);
        if (index >= 0) {
            removeProject(index);
            if (index == currentIndex) {
                currentIndex = -1;
            } else if (index < currentIndex) {
                currentIndex--;
            }
        }
    }

    /**
     * Writes the current item's row and swallows any exception, so a database failure does not
     * abort the caller's save path.
     */
    public void updateProjectInDb() {
        if (getCurrentProject() != null) {
            AppLogger.info("ProjectMgr", "updateDB");
            ProjectItem projectItem = getCurrentProjectItem();
            try {
                saveProjectToDb(projectItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * removeTypes 3 sets both bits, so deleteClipFiles removes clips inside ".media/" paths,
     * external clips and the project's clip folder.
     */
    public void deleteCurrentProject() {
        ProjectItem projectItem = getCurrentProjectItem();
        if (projectItem == null) {
            return;
        }

        deleteProject(projectItem.strPrjURL, 3, true);
        removeProject(currentIndex);
        currentIndex = -1;
    }

    /**
     * Stores the location as a Clip row referenced by project id Integer.MAX_VALUE.
     */
    public void addLocation(LocationInfo locationInfo) {
        saveLocationRecord(locationInfo, true);
    }

    /**
     * For a ".tmpprj" path it deletes that file and the .dat, .pkg, .dat1 and .dat2 names built
     * from the parent directory and the base name. For any other path it deletes every file in the
     * parent directory whose name starts with the base name followed by ".", so "P.prj" removes
     * "P.prj" and "P.jpg" but not "P2.prj".
     */
    public static void deleteProjectFiles(String prjPath) {
        if (prjPath == null || prjPath.length() <= 0) {
            return;
        }
        String dir = new File(prjPath).getParent();
        final String dstName = FileUtils.getFileNameWithoutExtension(prjPath);
        if (prjPath.endsWith(".tmpprj")) {
            FileUtils.deleteFile(prjPath);
            FileUtils.deleteFile(dir + dstName + ".dat");
            FileUtils.deleteFile(dir + dstName + ".pkg");
            FileUtils.deleteFile(dir + dstName + ".dat1");
            FileUtils.deleteFile(dir + dstName + ".dat2");
        } else {
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.startsWith(dstName + ".");
                }
            };
            if (!TextUtils.isEmpty(dir)) {
                File[] list = new File(dir).listFiles(filter);
                if (list != null) {
                    for (int j = 0; j < list.length; j++) {
                        FileUtils.deleteFile(list[j]
                                .getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Fills in a missing stream size and then upserts the current item's row.
     */
    public void saveCurrentProjectMeta() {
        ProjectItem projectItem = getCurrentProjectItem();
        if (projectItem != null) {
            AppLogger.info("ProjectMgr", "updateDB");
            updateVideoSize(projectItem);
            long itemId = saveProjectToDb(projectItem);
            if (itemId != -1) {
                projectItem.id = itemId;
            }
        }
    }

    /**
     * Acts only when width or height is 0, and reads the size from the current storyboard
     * whichever item is passed in; a null size leaves the item unchanged.
     */
    public final void updateVideoSize(ProjectItem projectItem) {
        if (projectItem != null && (projectItem.streamWidth == 0 || projectItem.streamHeight == 0)) {
            MSize streamSize = EngineUtils.getStreamSize(getCurrentStoryboard());
            if (streamSize != null) {
                projectItem.streamWidth = streamSize.width;
                projectItem.streamHeight = streamSize.height;
            }
        }
    }

    /**
     * Consumes clipIds, leaving the caller's list empty. For each clip that no reference still
     * points to, removeTypes bit 1 deletes files whose url contains ".media/", and bit 2 deletes
     * other files along with their MediaStore video entry. The Clip row is deleted whatever the
     * bits are. Bit 1 also deletes the destPath folder. The method returns the number of rows
     * deleted, and 0 without touching anything when destPath is empty.
     */
    public final int deleteClipFiles(ArrayList<Long> clipIds, String destPath, int removeTypes) {
        int deleteCount = 0;
        if (TextUtils.isEmpty(destPath)) {
            return deleteCount;
        }
        if (clipIds == null) {
            return deleteCount;
        }
        while (clipIds.isEmpty() == false) {
            long currentClipId = clipIds.remove(0);
            int refCount = getClipRefCount(currentClipId);
            if (refCount <= 0) {
                String clipUrl = getClipUrl(currentClipId);
                if (!TextUtils.isEmpty(clipUrl)) {
                    if (clipUrl.contains(".media/")) {
                        if ((removeTypes & 1) != 0) {
                            FileUtils.deleteFile(clipUrl);
                        }
                    } else {
                        if ((removeTypes & 2) != 0) {
                            FileUtils.deleteFile(clipUrl);
                            deleteMediaStoreEntry(clipUrl);
                        }
                    }
                }
                deleteProjectRecord(currentClipId);
                deleteCount++;
            }
        }
        File clipFolder = new File(destPath);
        if (clipFolder.exists() && clipFolder.isDirectory()) {
            if ((removeTypes & 1) == 1) {
                String clipFolderPath = clipFolder.getAbsolutePath();
                FileUtils.deleteDirectory(clipFolderPath);
            }
        }
        return deleteCount;
    }

    /**
     * Deletes the row with this key through getCardManager, the same manager that getClipUrl and
     * getClipIdByUrl query.
     */
    public void deleteProjectRecord(long clipId) {
        DbManager.getCardManager().deleteByKey(clipId);
    }

    /**
     * Removes MediaStore video rows whose DATA column equals the path; it does nothing without a
     * context and swallows any failure.
     */
    public final void deleteMediaStoreEntry(String videoPath) {
        if (context == null) {
            return;
        }
        ContentResolver contentResolver = context
                .getContentResolver();
        try {
            contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "= ?", new String[]{videoPath});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts Clip rows whose file still exists on disk.
     */
    public int countExistingClips() {
        int validCount = 0;
        List<Clip> clips = DbManager.getCardManager().queryBuilder().list();
        for (int i = 0; i < clips.size(); i++) {
            Clip clip = clips.get(i);
            if (FileUtils.isFileExisted(clip.getUrl())) {
                validCount++;
            }
        }
        return validCount;
    }

    /**
     * Exact url match, with -1 returned for an empty string or when no row matches.
     */
    public long getClipIdByUrl(String strClip) {
        if (TextUtils.isEmpty(strClip)) {
            return -1;
        }
        Clip clip = DbManager.getCardManager().queryBuilder().where(ClipDao
                .Properties.Url.eq(strClip))
                .unique();
        return clip != null ? clip.getId() : -1;
    }

    /**
     * Returns the distinct clip ids referenced by the project, in first-seen order;
     * ArrayList.contains compares the boxed Longs by value.
     */
    public ArrayList<Long> getClipIdsForProject(long prjId) {
        List<ClipRef> refs = DbManager.getSyncManager().queryBuilder().where(ClipRefDao.Properties.PrjId.eq(prjId))
                .list();
        ArrayList<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < refs.size(); i++) {
            ClipRef ref = refs.get(i);
            long refId = ref.getClipId();
            if (!ids.contains(refId)) {
                ids.add(refId);
            }
        }
        return ids;
    }

    /**
     * Inserts a Clip row with a normalized path and the location fields. When update is true, it
     * also links the row to project id Integer.MAX_VALUE.
     */
    public void saveLocationRecord(LocationInfo locationInfo, boolean update) {
        if (locationInfo == null) {
            return;
        }
        Clip clipEntity = new Clip();
        clipEntity.setUrl(StoragePathUtils.normalizePath(locationInfo.path));
        clipEntity.setLatitude(locationInfo.latitude);
        clipEntity.setLongitude(locationInfo.longitude);
        clipEntity.setPoi(locationInfo.poi);
        clipEntity.setCity(locationInfo.city);
        clipEntity.setProvince(locationInfo.province);
        clipEntity.setCountry(locationInfo.country);
        clipEntity.setTime(locationInfo.time);
        long clipId = ClipManager.getInstance()
                .insertClip(clipEntity);
        if (update) {
            updateClipRefs(Integer.MAX_VALUE, clipId, true);
        }
    }

    /**
     * Returns without calling callback when the context, the session or its item is missing. A
     * cached project is not loaded again. Otherwise loadProjectSync runs on a background task, so
     * callback.handleMessage is called from that thread; a Throwable from the load is returned as
     * the task result and not reported.
     */
    public void loadProjectAsync(String strPrj,
                                 final EngineContext engineContext,
                                 final MessageHandler callback,
                                 final boolean bEnableHWDecode) {
        ProjectSession projectSession = findProject(strPrj);
        if (engineContext == null || projectSession == null) {
            return;
        }

        final ProjectSession session = projectSession;
        ProjectItem projectItem = session.projectItem;
        if (projectItem == null) {
            return;
        }

        String projectPath = projectItem.strPrjURL;
        // A cached project is not loaded again. Its use time is refreshed, and MSG_LOAD_SUCCEEDED is
        // sent straight away.
        if (projectPath != null && loadedProjects.get(projectPath) != null) {
            long currentTime = System.currentTimeMillis();
            // keep the current project in the cache for a year
            if (indexOfProject(strPrj) == currentIndex) {
                // 1000 * 60 * 60 * 24 is 86,400,000 and fits in an int, and the 365L makes the
                // product a long of 31,536,000,000 ms. Eviction picks the smallest lastUsedTime,
                // so the current project goes last.
                currentTime += 1000 * 60 * 60 * 24 * 365L;
            }
            session.lastUsedTime = currentTime;

            // The cached session's status is not changed here, because the message goes straight
            // to callback and does not pass through handleProjectMessage.
            if (callback != null) {
                Message msg = new Message();
                msg.what = ProjectIoHelper.MSG_LOAD_SUCCEEDED;
                callback.handleMessage(msg);
            }
            return;
        }

        new ExAsyncTask<Void, Void, Object>() {
            @Override
            public Object doInBackground2(Void... params) {
                try {
                    loadProjectForTask(ProjectManager.this, session.projectItem.strPrjURL, engineContext, callback,
                            bEnableHWDecode);
                } catch (Throwable throwable) {
                    return throwable;
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Builds a session's clip models off the main thread. It holds weak references so a pending
     * task does not keep the session or the callback alive, and it captures the storyboard and
     * model list as they were at construction.
     */
    public class ClipModelLoadTask extends ExAsyncTask<Void, Void, Integer> {
        public WeakReference<QStoryboard> storyboardRef;
        public WeakReference<ClipModelList<ClipModel>> clipModelRef;
        public WeakReference<Context> contextRef;
        public WeakReference<ProjectSession> projectRef;
        public WeakReference<MessageHandler> callbackRef = null;
        /**
         * Passed through to EngineUtils.loadClipModels.
         */
        public boolean forceReload = true;

        public ClipModelLoadTask(Context context, ProjectSession project, MessageHandler
                callback, boolean forceReload) {
            projectRef = new WeakReference<ProjectSession>(project);
            clipModelRef = new WeakReference<ClipModelList<ClipModel>>(project.clipModelList);
            storyboardRef = new WeakReference<QStoryboard>(project.storyboard);
            contextRef = new WeakReference<Context>(context);
            if (callback != null) {
                callbackRef = new WeakReference<MessageHandler>(callback);
            }

            this.forceReload = forceReload;
        }

        /**
         * Sets the extracted bit (8) under the manager's monitor. Callback gets 268443657 when the
         * result is 0 or more and 268443658 for -1. Because of the early return, the benchmarks
         * are closed only when a callback was given.
         */
        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            ProjectSession projectSession = projectRef.get();
            synchronized (ProjectManager.this) {
                if (projectSession != null) {
                    projectSession.setStatus(8, true);
                }
            }
            if (callbackRef == null) {
                return;
            }
            MessageHandler callback = callbackRef.get();
            if (callback != null) {
                Message msg = new Message();
                msg.what = (result >= 0) ? 268443657 : 268443658;
                callback.handleMessage(msg);
            }
            PerfBenchmark.endBenchmark("clipmodel_load");
            PerfBenchmark.logPerf("clipmodel_load");
            PerfBenchmark.endBenchmark("prj_load");
            PerfBenchmark.logPerf("prj_load");
        }

        /**
         * Clears the extracting and extracted bits (12) so that a later loadClipModels starts
         * over, and reports 268443658 to a callback that is still reachable.
         */
        @Override
        public void onCancelled() {
            ProjectSession projectSession = projectRef.get();
            synchronized (ProjectManager.this) {
                if (projectSession != null) {
                    projectSession.setStatus(12, false);
                }
            }
            if (callbackRef == null) {
                super.onCancelled();
                return;
            }
            MessageHandler callback = callbackRef.get();
            if (callback != null) {
                Message msg = new Message();
                msg.what = 268443658;
                callback.handleMessage(msg);
            }
            super.onCancelled();
        }

        /**
         * Returns the model count after loading, or -1 when the load throws or the model list is
         * gone. If any of the three references was not set, the load is skipped but the current
         * count is still returned.
         */
        @Override
        public Integer doInBackground2(Void... params) {
            try {
                if (storyboardRef != null && clipModelRef != null && contextRef != null) {
                    QStoryboard storyboard = storyboardRef.get();
                    ClipModelList<ClipModel> clipModelList = clipModelRef.get();
                    Context context = contextRef.get();
                    EngineUtils.loadClipModels(storyboard, clipModelList, context, forceReload);
                }
            } catch (Exception e) {
                return -1;
            }

            if (clipModelRef != null) {
                ClipModelList<ClipModel> clipModelList = clipModelRef.get();
                if (clipModelList != null) {
                    return clipModelList.getCount();
                }
                return -1;
            }
            return -1;
        }
    }

    /**
     * Builds a time-based .prj path with the same pattern and fallback as createNewProject,
     * without registering any session.
     */
    public String generateProjectPath() {
        Date currentTime = new Date();
        SimpleDateFormat formatter;
        if (context != null) {
            formatter = new SimpleDateFormat(context.getString(R.string.jallarix_str_com_project_file_name_format_notrans), Locale.US);
        } else {
            formatter = new SimpleDateFormat("'Project'_yyyyMMdd_HHmmss", Locale.US);
        }
        String strPrjTitle = formatter.format(currentTime);
        return AppConstants.PROJECT_DIR
                + strPrjTitle + ".prj";
    }

    /**
     * Reads the project counter without changing it. A value of 1 gives the first-project title,
     * and any other value n is formatted into the "others" pattern. Returns null without a
     * context.
     */
    public String generateProjectTitle() {
        if (context == null) {
            return null;
        }

        int prjId = AppPreferences.getInstance().getInt(PREF_PROJECT_ID, 1);

        String strPrjTitle = null;
        if (prjId == 1) {
            strPrjTitle = context.getString(R.string.jallarix_str_com_prj_title_first);
        } else {
            String pattern = context.getString(R.string.jallarix_str_com_prj_title_others);
            strPrjTitle = String.format(Locale.US, pattern, prjId);
        }

        return strPrjTitle;
    }

    /**
     * Loads a project file into a new slideshow session that is not added to projectList or the
     * cache. Failure to initialise returns silently, as does a null callback. Success delivers the
     * session in obj with arg1 and arg2 set to 0, the three failure codes are copied through with
     * their args, obj and data, and every other code is dropped.
     */
    public static void loadSlideShowProject(String projectPath
            , QEngine engine
            , MessageHandler callback) {
        QSlideShowSession slideShowSession = new QSlideShowSession();
        int iRes = slideShowSession.init(engine, null);
        if (iRes != 0) {
            return;
        } else {
            ProjectIoHelper jobCreator = new ProjectIoHelper();
            // The helper is reset before it is bound, so it starts from a clean state.
            jobCreator.reset();

            if (callback == null) {
                return;
            }

            MessageHandler handleCallback = new MessageHandler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ProjectIoHelper.MSG_LOAD_SUCCEEDED: {
                            if (callback != null) {
                                Message projmsg = new Message();
                                projmsg.what = ProjectIoHelper.MSG_LOAD_SUCCEEDED;
                                projmsg.arg1 = 0;
                                projmsg.arg2 = 0;
                                projmsg.obj = slideShowSession;
                                callback.handleMessage(projmsg);
                            }
                            break;
                        }
                        case ProjectIoHelper.MSG_LOAD_FAILED:
                        case 268443651:
                        case 268443652: {
                            if (callback != null) {
                                Message projmsg = new Message();
                                projmsg.what = msg.what;
                                projmsg.arg1 = msg.arg1;
                                projmsg.arg2 = msg.arg2;
                                projmsg.obj = msg.obj;
                                Bundle bundle = msg.getData();
                                if (bundle != null) {
                                    projmsg.setData(bundle);
                                }
                                callback.handleMessage(projmsg);
                            }
                            break;
                        }
                    }
                }
            };
            jobCreator.bindSlideShow(handleCallback, slideShowSession);
            // A missing file and a failed load start are both reported as MSG_LOAD_FAILED.
            if (FileUtils.isFileExisted(projectPath)) {
                // A job that fails to start is reported with the same MSG_LOAD_FAILED code as a
                // missing file.
                int iRes1 = jobCreator.loadProject(projectPath);
                if (iRes1 != 0) {
                    AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED iRes != 0");
                    Message projmsg = new Message();
                    projmsg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                    callback.handleMessage(projmsg);
                }
            } else {
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED !!!FileUtils.isFileExisted(projectPath)");
                Message projmsg = new Message();
                projmsg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                callback.handleMessage(projmsg);
            }
        }
    }

    /**
     * Same flow as loadSlideShowProject, using a new QStoryboard that is delivered in obj on
     * success.
     */
    public static void loadStoryboardProject(String projectPath
            , QEngine engine
            , MessageHandler callback) {
        QStoryboard storyboard = new QStoryboard();
        int iRes = storyboard.init(engine, null);
        if (iRes != 0) {
            return;
        } else {
            ProjectIoHelper jobCreator = new ProjectIoHelper();
            jobCreator.reset();

            if (callback == null) {
                return;
            }

            MessageHandler handleCallback = new MessageHandler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ProjectIoHelper.MSG_LOAD_SUCCEEDED: {
                            if (callback != null) {
                                Message projmsg = new Message();
                                projmsg.what = ProjectIoHelper.MSG_LOAD_SUCCEEDED;
                                projmsg.arg1 = 0;
                                projmsg.arg2 = 0;
                                projmsg.obj = storyboard;
                                callback.handleMessage(projmsg);
                            }
                            break;
                        }
                        case ProjectIoHelper.MSG_LOAD_FAILED:
                        case 268443651:
                        case 268443652: {
                            if (callback != null) {
                                Message projmsg = new Message();
                                projmsg.what = msg.what;
                                projmsg.arg1 = msg.arg1;
                                projmsg.arg2 = msg.arg2;
                                projmsg.obj = msg.obj;
                                Bundle bundle = msg.getData();
                                if (bundle != null) {
                                    projmsg.setData(bundle);
                                }
                                callback.handleMessage(projmsg);
                            }
                            break;
                        }
                    }
                }
            };
            jobCreator.bindStoryboard(handleCallback, storyboard);
            if (FileUtils.isFileExisted(projectPath)) {
                int iRes1 = jobCreator.loadProject(projectPath);
                if (iRes1 != 0) {
                    AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED iRes != 0");
                    Message projmsg = new Message();
                    projmsg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                    callback.handleMessage(projmsg);
                }
            } else {
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED !!!FileUtils.isFileExisted(projectPath)");
                Message projmsg = new Message();
                projmsg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                callback.handleMessage(projmsg);
            }
        }
    }

    /**
     * Static entry point used by loadProjectAsync's background task; it simply runs
     * loadProjectSync on pm.
     */
    public static int loadProjectForTask(ProjectManager pm,
                                         String strPrj,
                                         final EngineContext engineContext,
                                         final MessageHandler callback,
                                         final boolean bEnableHWDecode) {
        return pm.loadProjectSync(strPrj, engineContext, callback, bEnableHWDecode);
    }

    /**
     * Static entry point that hands a result message to mgr's handleProjectMessage.
     */
    public static void forwardMessage(ProjectManager mgr,
                                      Message msg,
                                      String path,
                                      EngineContext engineContext,
                                      MessageHandler callback) {
        mgr.handleProjectMessage(msg, path, engineContext, callback);
    }

    /**
     * Runs under the instance monitor. It returns 1 for a missing context, an empty list, an
     * unknown project or a missing file; 0 when the project is already loading or loaded, or when
     * the job started; 3 when init fails; and 5 when bind fails. A job that fails to start is
     * unloaded and reported as MSG_LOAD_FAILED, but the method still returns 0.
     */
    public final synchronized int loadProjectSync(String strProject,
                                                  EngineContext engineContext,
                                                  MessageHandler callback,
                                                  boolean bEnableHWDecode) {
        // Returns 1 without a message when there is no engine context or no project list. A
        // project missing from the list returns 1 and also sends MSG_LOAD_FAILED.
        if (engineContext == null || projectList == null || projectList.size() == 0) {
            return 1;
        }

        PerfBenchmark.startBenchmark("prj_load");
        EngineLoadUtils.prepare(23);

        ProjectSession session = findProject(strProject);
        if (session == null || session.projectItem == null) {
            if (callback != null) {
                Message msg = new Message();
                msg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                callback.handleMessage(msg);
            }
            return 1;
        }

        int loadStatus = session.getStatus();
        // 1: loading, 2: loaded
        if ((loadStatus & 2) != 0
                || ((loadStatus & 1) != 0)) {
            if (callback != null) {
                Message msg = new Message();
                msg.what = ProjectIoHelper.MSG_LOAD_SUCCEEDED;
                callback.handleMessage(msg);
            }
            return 0;
        }

        // evict the least recently used project when the cache is full
        if (loadedProjects.size() >= 3) {
            Set<String> strKeys = loadedProjects.keySet();
            long oldTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 365L;
            String key = null;
            Iterator<String> itor = strKeys.iterator();
            while (itor.hasNext()) {
                String path = itor.next();
                ProjectSession model = loadedProjects.get(path);
                if (model.lastUsedTime < oldTime) {
                    oldTime = model.lastUsedTime;
                    key = path;
                }
            }
            if (key != null) {
                ProjectSession model = loadedProjects.get(key);
                if (model != null && model.slideShowSession != null) {
                    model.slideShowSession.unInit();
                    model.slideShowSession = null;
                }
                if (model != null && model.storyboard != null) {
                    model.storyboard.unInit();
                    model.storyboard = null;
                }

                model.clipModelList.clear();
                model.setStatus(-1, false);

                loadedProjects.remove(key);
                loadCallbacks.remove(key);
            }
        }

        // All status bits are cleared before the engine object is replaced.
        session.setStatus(-1, false);

        final String projectPath = session.projectItem.strPrjURL;

        // bEnableHWDecode selects which engine object is replaced and initialised; the other one
        // is left untouched.
        if (bEnableHWDecode == true) {
            if (session.slideShowSession != null) {
                session.slideShowSession.unInit();
            }
            session.slideShowSession = new QSlideShowSession();
        } else {
            if (session.storyboard != null) {
                session.storyboard.unInit();
            }
            session.storyboard = new QStoryboard();
        }
        int iRes = (bEnableHWDecode == true) ? session.slideShowSession.init(engineContext.getEngine(), null)
                : session.storyboard.init(engineContext.getEngine(), null);
        if (iRes != 0) {
            if (callback != null) {
                Message msg = new Message();
                msg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                callback.handleMessage(msg);
            }
            // When init fails, both engine references are dropped so the session is not left
            // holding an uninitialised object. The caller gets MSG_LOAD_FAILED and return code 3.
            session.storyboard = null;
            session.slideShowSession = null;
            return 3;
        }

        AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>>> updateProjectStoryBoard projectPath=" + projectPath);
        // An existing handler is reused, so results for this path go to the callback captured by
        // the first load until unloadProject removes the entry.
        MessageHandler createJobCallback = loadCallbacks.get(projectPath);
        if (createJobCallback == null) {
            createJobCallback = new MessageHandler() {
                @Override
                public void handleMessage(Message msg) {
                    handleProjectMessage(msg, projectPath, engineContext, callback);
                }
            };
            loadCallbacks.put(projectPath, createJobCallback);
        }

        ProjectIoHelper loader = new ProjectIoHelper();
        int createJobRet = (bEnableHWDecode == true) ? loader.bindSlideShow(createJobCallback, session.slideShowSession)
                : loader.bindStoryboard(createJobCallback, session.storyboard);
        if (createJobRet != 0) {
            if (callback != null) {
                Message msg = new Message();
                msg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                callback.handleMessage(msg);
            }
            // The helper is reset after a failed bind, and the session is not added to the cache.
            loader.reset();
            return 5;
        } else {
            PerfBenchmark.startBenchmark("storyboard_load");
            long currentTime = System.currentTimeMillis();
            // keep the current project in the cache for a year
            if (indexOfProject(strProject) == currentIndex) {
                currentTime += 1000 * 60 * 60 * 24 * 365L;
            }

            session.lastUsedTime = currentTime;
            // The session is cached before the file check, so a missing file leaves it in
            // loadedProjects with a freshly initialised engine object and no status bits set.
            loadedProjects.put(projectPath, session);
            if (FileUtils.isFileExisted(projectPath)) {
                // The loading bit is set before the job starts, so a concurrent call for the same
                // path returns MSG_LOAD_SUCCEEDED instead of starting a second load.
                session.setStatus(1, true);
                int jobStartRet = loader.loadProject(projectPath);
                if (jobStartRet != 0) {
                    // A failed start releases the storyboard and removes the cache and handler
                    // entries that were just added.
                    unloadProject(session);
                    if (callback != null) {
                        Message msg = new Message();
                        msg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                        callback.handleMessage(msg);
                    }
                }
            } else {
                AppLogger.error("ProjectMgr", " !FileUtils.isFileExisted(projectPath)");
                AppLogger.info("ProjectMgr", ">>>>>>>>>>>>>> MSG_PROJECT_LOAD_FAILED!!!!!!");
                if (callback != null) {
                    Message msg = new Message();
                    msg.what = ProjectIoHelper.MSG_LOAD_FAILED;
                    callback.handleMessage(msg);
                }
                return 1;
            }
        }

        return 0;
    }
}
