/*
 * Takes a template project from selected media to the template editor, with one message handler
 * driving each step. startEditing either creates a new project or, when no files are chosen, opens
 * the template gallery. Load messages then start an asynchronous fit that turns each supported
 * file into a clip with an equal share of the music length, sets the stream size and background
 * music, and saves the storyboard. Save messages then open the editor with the collected state.
 * The setters must run before startEditing, since later steps read the template, music and gallery
 * fields.
 */
package com.lorlavia.mobile.project.manager;

import android.app.Activity;
import android.os.Message;

import com.privatra.jallarix.common.MSize;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.common.EngineContext;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.lorlavia.mobile.project.project.MessageHandler;
import com.lorlavia.mobile.project.project.ProjectIoHelper;
import com.lorlavia.mobile.project.project.ProjectManager;
import com.lorlavia.mobile.project.project.ProjectSession;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.ToolStep;
import com.lorlavia.mobile.tools.service.ToolStepParams;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.lorlavia.mobile.tools.service.tool.music.MusicOutParams;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;

public class TemplateEditLauncher {
    public Activity activity = null;
    public GalleryOutParams galleryParams = null;
    public MusicOutParams musicParams = null;
    public VidTemplate template = null;
    public String templateId;
    public int maxFiles;
    /**
     * Stays null until startEditing finds gallery files; fitFilesToMusic, applyMusicToStoryboard
     * and the fit callback all dereference it.
     */
    public ProjectManager project = null;
    public String projectName;
    public String projectSource;
    public HashSet<String> selectedTags;
    public ArrayList<String> selectedFiles;
    /**
     * Captured once in the constructor from the shared ProjectContext engine.
     */
    public EngineContext engineHolder;
    /**
     * Guards fitFilesAsync: it is cleared once a fit finishes and set again after the save
     * request, so a trigger arriving in that window returns early.
     */
    public boolean autoFit = true;
    /**
     * These sizes only set a starting aspect ratio, which fitFilesToMusic widens to a 9:16 stream
     * size.
     */
    public static final int MAX_WIDTH = 640;
    public static final int MAX_HEIGHT = 480;

    /**
     * MSG_LOAD_SUCCEEDED loads clip models and copies the template's beats flag; the next three
     * codes start fitting; the last three open the editor.
     */
    public MessageHandler listener = new MessageHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ProjectIoHelper.MSG_LOAD_SUCCEEDED: {
                    // Passes this handler so that messages from loading the clip models come back
                    // here; isBeats is copied onto the session after the call.
                    project.loadClipModels(msg.arg2, this, true);
                    project.getCurrentProject().isBeats =
                            template.isBeats();
                }
                break;
                case ProjectIoHelper.MSG_LOAD_FAILED:
                case 268443651:
                case 268443657:
                {
                    // A load failure also starts a fit; fitFilesToMusic then returns -1 if music
                    // or gallery params are missing, yet the save still follows.
                    triggerStartFit();
                }
                break;
                case ProjectIoHelper.MSG_SAVE_SUCCEEDED:
                case ProjectIoHelper.MSG_SAVE_FAILED:
                case 268443655:
                    // Both outcomes of the save open the editor.
                    openTemplateEditor2();
                    break;
                default:
                    break;
            }
        }
    };

    public TemplateEditLauncher(Activity activity) {
        this.activity = activity;
        engineHolder = ProjectContext.getInstance().getEngine();
    }

    public TemplateEditLauncher setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public TemplateEditLauncher setProjectSource(String projectSource) {
        this.projectSource = projectSource;
        return this;
    }

    /**
     * Returns -1 without music or gallery params, or when no file survives removeUnfitFiles (the
     * music length is divided by the file count).
     */
    public final synchronized int fitFilesToMusic() {
        if (musicParams == null) {
            return -1;
        }

        if (galleryParams == null) {
            return -1;
        }

        // Unsupported files are removed from galleryParams.files in place before the count is
        // taken, so they get no share of the music.
        removeUnfitFiles();
        if (galleryParams.files.isEmpty()) {
            return -1;
        }

        // Integer division drops the remainder: a length of 10000 over 3 files gives 3333 per
        // clip.
        int duration = musicParams.mMusicLength / galleryParams.files.size();
        int start = 0;
        ArrayList<String> availableFiles = new ArrayList<>();

        // start is the index passed to addClip and rises for every file, even one addClip rejects
        // with a non-zero result; rejected files are left out of the new list.
        for (int i = 0; i < galleryParams.files.size(); i++) {
            String filePath = galleryParams.files.get(i);
            if (project.addClip(filePath, engineHolder, start, 0, duration, 0, true) == 0) {
                availableFiles.add(filePath);
            }

            start++;
        }

        // Only files that became clips remain, and this list later goes to the editor.
        galleryParams.files = availableFiles;
        ProjectSession session = project.getCurrentProject();
        if (session != null && session.projectItem != null) {
            int width = MAX_WIDTH;
            int height = MAX_HEIGHT;

            float scale = (float) width / (float) height;
            // With 640x480 the ratio 1.33 exceeds 9/16, so width stays 640 and height becomes
            // (int)(16*640/9) = 1137.
            if (scale > (9f / 16f)) {
                height = (int) (16f * width / 9f);
            } else {
                width = (int) (9f * height / 16f);
            }

            session.projectItem.streamWidth = width;
            session.projectItem.streamHeight = height;
            EffectHelper.setStreamSize(session.storyboard, new MSize(width, height));
        }

        applyMusicToStoryboard();
        engineHolder.setDebugMode(true);
        return 0;
    }

    public TemplateEditLauncher setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles;
        return this;
    }

    public TemplateEditLauncher setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public TemplateEditLauncher setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
        return this;
    }

    public TemplateEditLauncher setGalleryParams(GalleryOutParams galleryParams) {
        this.galleryParams = galleryParams;
        return this;
    }

    public TemplateEditLauncher setMusicParams(MusicOutParams musicParams) {
        this.musicParams = musicParams;
        return this;
    }

    public TemplateEditLauncher setSelectedTags(HashSet<String> selectedTags) {
        this.selectedTags = selectedTags;
        return this;
    }

    public TemplateEditLauncher setTemplate(VidTemplate template) {
        this.template = template;
        return this;
    }

    /**
     * Does nothing if the session, its project item or its storyboard is missing. Otherwise it
     * sets musicParams' file as background music on the storyboard's data clip, passing the full
     * music length twice along with fixed 0 and 100. musicParams must be non-null.
     */
    public final void applyMusicToStoryboard() {
        ProjectSession session = project.getCurrentProject();
        if (session == null || session.projectItem == null || session.storyboard == null) {
            return;
        }

        QClip externalClip = session.storyboard.getDataClip();
        EffectHelper.setBackgroundMusic(engineHolder.getEngine(), externalClip, musicParams.mMusicFilePath,
                musicParams.mMusicStartPos, musicParams.mMusicLength, 0, musicParams.mMusicLength, 100);
    }

    /**
     * Looks up the editor service and hands it the template, music and gallery params, selected
     * files, naming fields, max file count, tags and template ID.
     */
    public final void openTemplateEditor2() {
        ToolStepParams params = new ToolStepParams();
        params.steps.add(ToolStep.Gallery_LyricLine);

        IEditorService service = ModuleServiceMgr.getService(IEditorService.class);
        service.openTemplateEditor(activity, template, null, musicParams,
                        galleryParams, this.selectedFiles, new MaterialInfo(), projectName, projectSource, maxFiles,
                selectedTags, templateId);
    }

    /**
     * The fit runs on an IO thread. Its result arrives on the main thread, where flags is set to 7
     * and the storyboard is saved with listener, whether or not the fit returned 0.
     */
    public final void fitFilesAsync() {
        if (autoFit == false) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                int result = fitFilesToMusic();
                // Cleared only after fitFilesToMusic returns, not when the fit starts.
                autoFit = false;
                emitter.onNext(result == 0);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        ProjectSession session = project.getCurrentProject();
                        if (session != null && session.projectItem != null) {
                            session.projectItem.flags = 7;
                            project.saveCurrentStoryboard(engineHolder, listener, true, true);
                        }
                        autoFit = true;
                    }
                });
    }

    /**
     * Picks the Beats gallery type for beats templates and Lyric otherwise, so template must be
     * set; requestCode fills two argument slots.
     */
    public final void openGalleryForTemplate2(Activity activity, int requestCode) {
        IGalleryService.TemplateType type = IGalleryService.TemplateType.Lyric;
        if (template.isBeats()) {
            type = IGalleryService.TemplateType.Beats;
        }

        IGalleryService service = ModuleServiceMgr.getService(IGalleryService.class);
        service.openGalleryForTemplate(activity, musicParams, null,
                new MaterialInfo(), galleryParams, null,
                requestCode, type, template, requestCode, projectName, projectSource, "preview_page",
                maxFiles, null, templateId, false);
    }

    /**
     * Drops every path whose checkFileSupported result is non-zero, editing galleryParams.files
     * through its iterator; galleryParams and its list must be non-null.
     */
    public final void removeUnfitFiles() {
        QEngine qEngine = ProjectContext.getInstance().getEngine().getEngine();
        Iterator<String> iterator = galleryParams.files.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            if (EngineUtils.checkFileSupported(path, qEngine) != 0) {
                iterator.remove();
            }
        }
    }

    /**
     * With at least one gallery file it initialises the shared ProjectManager and creates a
     * project whose messages go to listener; otherwise it opens the template gallery with request
     * code 5.
     */
    public void startEditing() {
        if (galleryParams != null && galleryParams.files != null
                && galleryParams.files.size() >= 1) {
            project = ProjectManager.getInstance();
            project.init(activity);
            project.createNewProject(engineHolder, listener);
        } else {
            openGalleryForTemplate2(activity, 5);
        }
    }

    /**
     * Used by the handler for load outcomes; it only delegates to fitFilesAsync.
     */
    public final void triggerStartFit() {
        fitFilesAsync();
    }
}
