/*
 * Builds an editing project from a template plus the user's picked media, then sends the user to a
 * media picker or to an editor. Callers set fields with the chained with... methods and call
 * loadAsync, which queues a TemplateLoadTask on a shared background handler thread. That task
 * drops unsupported files and reads clip slots from the template's style file, which are cached
 * per path. It then may add a bundled default image or body-segmentation outputs, maps picked
 * files onto slots, and posts the callback result and the next screen to the main thread.
 * galleryParams is state that the task both reads and rewrites.
 */
package com.lorlavia.mobile.project.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.privatra.elnerex.common.manager.AppInitManager;
import com.privatra.jallarix.common.EngineErrorReporter;
import com.privatra.jallarix.common.FileUtils;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.project.bodysegmentation.BodySegmentationHelper;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.project.project.EffectHelper;
import com.lorlavia.mobile.project.project.EngineUtils;
import com.lorlavia.mobile.tools.service.MaterialInfo;
import com.lorlavia.mobile.tools.service.gallery.IGalleryService;
import com.lorlavia.mobile.tools.service.mast.ClipEngineModel;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.IEditorService;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.utils.QRect;
import jallarix.utils.QSize;

public class MastProjectManager {

    public static final String LOG_TAG = "MastProjectManager";
    /**
     * Result codes for TemplateOpenCallback.onResult; every call to onResult in this class happens
     * inside a Runnable posted to mainHandler, so results arrive on the main thread.
     */
    public static final int STATE_READY = 0;
    public static final int STATE_LOAD_FAILED = 1;
    public static final int STATE_NO_SEGMENT = 2;
    public static final int STATE_GALLERY = 3;

    /**
     * Static, so every manager shares one HandlerThread, created lazily in loadAsync; its single
     * looper runs queued load tasks one after another in posting order.
     */
    public static volatile Handler taskHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Picked files, where null or an empty list means nothing has been picked. TemplateLoadTask
     * may replace this with the default image, or overwrite its files list with filtered,
     * segmented or trimmed paths.
     */
    public GalleryOutParams galleryParams;
    public VidTemplate template;

    public int selectLimit;
    public HashSet<String> selectedPaths;

    public String category;
    public String subCategory;
    public ArrayList<String> filePaths;
    public String extraInfo;

    public interface TemplateOpenCallback {
        void onResult(int state);
    }

    /**
     * Runs on taskHandler and ends in exactly one of four outcomes: load failure, gallery, no
     * segmentation output, or ready. It hands each outcome to the main thread before any UI is
     * touched.
     */
    public class TemplateLoadTask implements Runnable {

        public Activity activity;
        public TemplateOpenCallback callback;

        public TemplateLoadTask(Activity activity, TemplateOpenCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Runs first so the emptiness checks below only count files the engine accepts.
            filterFiles();
            ArrayList<ClipEngineModel> modelList;
            try {
                // Each model is one clip slot. The list is copied, but the model objects are
                // shared with the cache, so the paths written into them later stay on the cached
                // models until the next lookup clears them.
                ArrayList<ClipEngineModel> styleModels = loadStyleModels(getTemplate().getFilePath());
                checkMaterialCount(styleModels);
                modelList = new ArrayList<>(styleModels);
            } catch (UnsatisfiedLinkError e) {
                AppLogger.error(LOG_TAG, e.getMessage());
                ToastUtils.showToast(activity, "Please try again later");
                EngineErrorReporter.report(0xFFFF);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(STATE_LOAD_FAILED);
                        }
                    }
                });
                return;
            }

            // Nothing picked yet: a template with no text items and a positive image count goes
            // straight to the gallery to pick that many images.
            if (getGalleryParams() == null || getGalleryParams().files == null || getGalleryParams().files.size() < 1) {
                if (countTextContent() < 1
                        && getTemplate().getTemplateImgLength() > 0) {
                    int templateImgLength = getTemplate().getTemplateImgLength();
                    if (templateImgLength < 1) {
                        templateImgLength = modelList.size();
                    }
                    // Copied into a final local so the posted Runnable can capture it.
                    final int imgCount = templateImgLength;
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(STATE_GALLERY);
                            }
                            // getOuter hands the static startGallery the enclosing manager, whose
                            // template and params the gallery needs.
                            startGallery(getOuter(), activity, imgCount);
                        }
                    });
                    return;
                }
            }

            // Text-only template, meaning text items but no image count: bundled default_image.png
            // is copied once into the temp directory and reused afterwards as the single picked
            // file, so the flow skips the gallery.
            if (countTextContent() > 0 && getTemplate().getTemplateImgLength() < 1) {
                String filepath = AppInitManager.getTempPath();
                String filename = "default_image.png";
                String file_save_path = filepath + File.separator + filename;
                File dir = new File(AppInitManager.getTempPath());
                if (!dir.exists()) {
                    FileUtils.ensureDirectory(AppInitManager.getTempPath());
                }
                if (new File(file_save_path).exists()) {
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(file_save_path);
                    galleryParams = new GalleryOutParams(tempList, true, false);
                } else {
                    InputStream input;
                    try {
                        input = activity.getAssets().open("default_image.png");
                        FileOutputStream fos = new FileOutputStream(new File(file_save_path));
                        // Copies in 1 KB chunks until read returns -1.
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = input.read(buffer)) != -1) {
                            fos.write(buffer, 0, length);
                        }
                        ArrayList<String> tempList = new ArrayList<>();
                        tempList.add(file_save_path);
                        galleryParams = new GalleryOutParams(tempList, true, false);
                        input.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Still nothing picked. With at least one slot the gallery opens for the template's
            // image count, falling back to the slot count when that is below 1; for example, 0
            // declared with 3 slots asks for 3 images.
            if (getGalleryParams() == null) {
                if (modelList.size() >= 1) {
                    int templateImgLength = getTemplate().getTemplateImgLength();
                    if (templateImgLength < 1) {
                        templateImgLength = modelList.size();
                    }
                    final int imgCount = templateImgLength;
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(STATE_GALLERY);
                            }
                            startGallery(getOuter(), activity, imgCount);
                        }
                    });
                    return;
                } else {
                    // No slots and no files: on the main thread, galleryParams becomes an empty
                    // list and the editor opens directly, with no mask paths.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            setGalleryParams(new GalleryOutParams(new ArrayList<String>(), true, false));
                            IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
                            editorService.initProject(modelList, null, getTemplate());

                            // isNeedCustomAdjust chooses the matting screen over the plain
                            // template editor. Both receive a copy of the (empty) file list, with
                            // "preview_page" where the ready path passes extraInfo.
                            if (getTemplate().isNeedCustomAdjust()) {
                                editorService.startMatting(activity, modelList, getTemplate(), getGalleryParams(),
                                        new ArrayList<>(getGalleryParams().files), getFilePaths(), null, getCategory(), getSubCategory(), "preview_page",
                                        getSelectLimit(), getSelectedPaths()
                                );
                            } else {
                                editorService.openMastTemplateEditor(activity, modelList,
                                        getTemplate(), getGalleryParams(), new ArrayList<>(getGalleryParams().files), getFilePaths(), null,
                                        getCategory(), getSubCategory(), getSelectedPaths(), "preview_page", getSelectLimit());
                            }
                        }
                    });
                    return;
                }
            }

            // Collects only files that end up in a slot; its capacity is sized to the slot count.
            ArrayList<String> tempPicFiles = new ArrayList<>(modelList.size());
            // A template with no slots gets one blank model so the first picked file still has a
            // slot.
            if (modelList.size() == 0) {
                modelList.add(new ClipEngineModel());
            }

            // Snapshot of the picked originals, taken before segmentation can replace files, so
            // that previews keep showing what the user chose.
            ArrayList<String> tempPreviewFiles = new ArrayList<>(getGalleryParams().files);
            ArrayList<String> previewFiles = new ArrayList<>();
            // Body-segment templates swap the picked files for segmentation outputs. If there is
            // no output, the caller gets STATE_NO_SEGMENT and nothing opens.
            if (getTemplate().isBodySegment()) {
                applyBodySegmentation();
                List<String> outputPaths = BodySegmentationHelper.getInstance().getOutputPaths();
                if (outputPaths != null && outputPaths.size() > 0) {
                    getGalleryParams().files = outputPaths;
                } else {
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(STATE_NO_SEGMENT);
                            }
                        }
                    });
                    return;
                }
            }
            // Fills slots in order and drops files beyond the slot count; for example, 5 files and
            // 3 slots set 3 slot paths, keep 3 files and at most 3 previews.
            for (int i = 0; i < getGalleryParams().files.size(); i++) {
                if (modelList.size() > i) {
                    modelList.get(i).path = getGalleryParams().files.get(i);
                    tempPicFiles.add(getGalleryParams().files.get(i));
                    if (i < tempPreviewFiles.size()) {
                        previewFiles.add(tempPreviewFiles.get(i));
                    }
                }
            }

            // Trims the shared params down to the files actually placed in slots.
            getGalleryParams().files = tempPicFiles;
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(STATE_READY);
                    }

                    IEditorService editorService = ModuleServiceMgr.getService(IEditorService.class);
                    // Mask paths go to initProject only when no custom adjustment follows; the
                    // matting path receives null.
                    editorService.initProject(modelList, getTemplate().isNeedCustomAdjust() ? null : BodySegmentationHelper.getInstance().getMaskPaths(), getTemplate());

                    if (getTemplate().isNeedCustomAdjust()) {
                        editorService.startMatting(activity, modelList, getTemplate(), getGalleryParams(), previewFiles,
                                getFilePaths(), null, getCategory(), getSubCategory(), getExtraInfo(),
                                getSelectLimit(), getSelectedPaths()
                        );
                    } else {
                        editorService.openMastTemplateEditor(activity, modelList, getTemplate(), getGalleryParams(),
                                previewFiles, getFilePaths(),
                                BodySegmentationHelper.getInstance().getMaskPaths(), getCategory(), getSubCategory(),
                                getSelectedPaths(), getExtraInfo(), getSelectLimit());
                    }

                    // Runs after both editor calls have read the mask paths, emptying the shared
                    // helper's results.
                    BodySegmentationHelper.getInstance().clearResults();
                }
            });
        }

        private MastProjectManager getOuter() {
            return MastProjectManager.this;
        }
    }

    /**
     * Only delegates to removeInvalidFiles.
     */
    private void filterFiles() {
        removeInvalidFiles();
    }

    /**
     * Slot models keyed by style file path. The map is static, so all managers share it, and this
     * class never removes entries.
     */
    public static final Map<String, ArrayList<ClipEngineModel>> styleCache = new HashMap<>();

    /**
     * On a hit, each cached model is cleared before the same list is returned, because load tasks
     * write paths into those objects. A miss, or a key mapped to null, builds the list from the
     * style file and caches it, even when the list is empty.
     */
    public static ArrayList<ClipEngineModel> loadStyleModels(String filePath) {
        if (styleCache.containsKey(filePath)) {
            ArrayList<ClipEngineModel> list = styleCache.get(filePath);
            if (list != null) {
                for (ClipEngineModel model : list) {
                    if (model != null) {
                        model.clear();
                    }
                }
                return list;
            }
        }
        ArrayList<ClipEngineModel> styleModels = new ArrayList<>();
        QStyle qStyle = new QStyle();
        // Only a create result of 0 goes on to read the scene config; otherwise an empty list is
        // cached.
        if (qStyle.create(filePath, null, 1) == 0) {
            QStyle.QSlideShowSceCfgInfo sceCfgInfo = qStyle.getSlideShowSceCfgInfo();
            if (sceCfgInfo != null) {
                // Slot order is back cover items, then body, then cover, and this order decides
                // which picked file fills which slot.
                collectAspectRatios(sceCfgInfo.mBackCoverItem, styleModels);
                collectAspectRatios(sceCfgInfo.mBodyItem, styleModels);
                collectAspectRatios(sceCfgInfo.mCoverItem, styleModels);
            }
        }
        // Called whether or not create returned 0.
        qStyle.destroy();

        styleCache.put(filePath, styleModels);

        return styleModels;
    }

    /**
     * Each item contributes mSrcCount minus mRevCount slots, using region i of the item for slot
     * i. The aspect ratio is the region's width over its height, scaled by the view's width over
     * its height; for example, a 100x50 region in a 720x1280 view gives 2 * 720 / 1280 = 1.125.
     * Slots with a null region, a null view size or a zero view height are skipped, so the count
     * can fall short.
     */
    public static void collectAspectRatios(QStyle.QSlideShowSceCfgItem[] sceCfgItems, ArrayList<ClipEngineModel> models) {
        if (sceCfgItems != null) {
            if (sceCfgItems.length > 0) {
                for (QStyle.QSlideShowSceCfgItem item : sceCfgItems) {
                    int count = item.mSrcCount - item.mRevCount;
                    for (int i = 0; i < count; i++) {
                        ClipEngineModel model = new ClipEngineModel();
                        QRect region = item.mRegion[i];
                        QSize size = item.mViewSize;
                        if (region != null && size != null && size.mHeight != 0) {
                            model.aspectRatio = (region.right - region.left) * 1f / (region.bottom - region.top) * size.mWidth / size.mHeight;
                            models.add(model);
                            AppLogger.info(LOG_TAG, "aspectRatio: " + model.aspectRatio);
                        }
                    }
                }
            }
        }
    }

    /**
     * Number of text items; a template with text but no image count takes the default-image path.
     */
    public final int countTextContent() {
        return getTemplate().getTxtContentList().size();
    }

    private Handler getMainHandler() {
        return mainHandler;
    }

    private GalleryOutParams getGalleryParams() {
        return galleryParams;
    }

    /**
     * Returns the value it stores; callers here use it only for its side effect.
     */
    private GalleryOutParams setGalleryParams(GalleryOutParams galleryParams) {
        this.galleryParams = galleryParams;
        return galleryParams;
    }

    /**
     * Needs galleryParams set: it parses the template rule, then generates masks for the picked
     * files, and the results are read back through the same helper singleton.
     */
    public final void applyBodySegmentation() {
        BodySegmentationHelper.getInstance().parseRule(getTemplate().getTemplateRule());
        BodySegmentationHelper.getInstance().generateMasks(getGalleryParams().files);
    }

    private int getSelectLimit() {
        return selectLimit;
    }

    private HashSet<String> getSelectedPaths() {
        return selectedPaths;
    }

    private String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Chained setters used before loadAsync; each stores the given reference as is.
     */
    public MastProjectManager withCategory(String category) {
        this.category = category;
        return this;
    }

    public MastProjectManager withSubCategory(String subCategory) {
        this.subCategory = subCategory;
        return this;
    }

    public MastProjectManager withFilePaths(ArrayList<String> filePaths) {
        this.filePaths = filePaths;
        return this;
    }

    public MastProjectManager withExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MastProjectManager withGalleryParams(GalleryOutParams galleryParams) {
        this.galleryParams = galleryParams;
        return this;
    }

    public MastProjectManager withTemplate(VidTemplate template) {
        this.template = template;
        return this;
    }

    public MastProjectManager withSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
        return this;
    }

    public MastProjectManager withSelectedPaths(HashSet<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
        return this;
    }

    /**
     * Removes, in place, each picked path for which checkFileSupported returns nonzero. It uses
     * the iterator's remove so the list can shrink during the loop, and the caller's list object
     * is changed.
     */
    public final void removeInvalidFiles() {
        if (galleryParams == null || galleryParams.files == null) {
            return;
        }
        QEngine qEngine = ProjectContext.getInstance().getEngine().getEngine();
        for (Iterator<String> it = galleryParams.files.iterator(); it.hasNext(); ) {
            String path = it.next();
            if (EngineUtils.checkFileSupported(path, qEngine) != 0) {
                it.remove();
            }
        }
    }

    /**
     * Records an issue when the template declares more materials than the style has slots; for
     * example, a maximum of 5 with 3 slots is recorded, and a maximum of 3 with 5 slots is not.
     */
    public final void checkMaterialCount(ArrayList<ClipEngineModel> modelList) {
        if (modelList == null || template == null) {
            return;
        }
        int itemCount = modelList.size();
        if (template.getMaterialMax() > itemCount) {
            ConfigIssueMonitor.recordMaxCountIssue(template.getTtid(), template.getMaterialMax(), itemCount);
        }
    }

    /**
     * Creates the shared thread on the first call and reuses it afterwards; this returns at once
     * and the task runs later on that thread.
     */
    public void loadAsync(Activity activity, TemplateOpenCallback callback) {
        TemplateLoadTask task = new TemplateLoadTask(activity, callback);
        if (taskHandler == null) {
            HandlerThread thread = new HandlerThread("taskhandler");
            thread.start();
            taskHandler = new Handler(thread.getLooper());
        }
        taskHandler.post(task);
    }

    private VidTemplate getTemplate() {
        return template;
    }

    private String getCategory() {
        return category;
    }

    private String getSubCategory() {
        return subCategory;
    }

    private ArrayList getFilePaths() {
        return filePaths;
    }

    /**
     * Chooses the gallery type: picture-or-GIF templates become CloudPicture or CloudPictureGif,
     * and otherwise stay Cloud. Other cloud templates stay Cloud and non-cloud templates become
     * Mast.
     */
    public final void launchGallery(Activity activity, int imgLength) {
        IGalleryService galleryService = ModuleServiceMgr.getService(IGalleryService.class);
        IGalleryService.TemplateType templateType = IGalleryService.TemplateType.Cloud;
        if (getTemplate().isCloudPictureOrGif()) {
            if (getTemplate().isCloudPicture()) {
                templateType = IGalleryService.TemplateType.CloudPicture;
            } else if (getTemplate().isCloudPictureGif()) {
                templateType = IGalleryService.TemplateType.CloudPictureGif;
            }
        } else if (!getTemplate().isCloud()) {
            templateType = IGalleryService.TemplateType.Mast;
        }
        galleryService.openGalleryForTemplate(activity, null, null, new MaterialInfo(), getGalleryParams(), null,
                imgLength, templateType, getTemplate(), 0, getCategory(), getSubCategory(), "preview_page", selectLimit, selectedPaths, extraInfo, false);
    }

    /**
     * Static entry point that the posted Runnables call with the outer manager.
     */
    private static void startGallery(MastProjectManager manager, Activity activity, int imgLength) {
        manager.launchGallery(activity, imgLength);
    }

}
