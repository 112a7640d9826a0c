/*
 * Serves video templates to the app from three database tables and the network, and hands out one
 * shared VidTemplate object per template id. Lookups and list calls build or reuse entries in
 * singleVidTemplateHashMap from bundled inner rows, cached network rows and local installed-file
 * rows; the local rows supply the file path and the downloaded state. Network refreshes go through
 * TemplateProxy, replace or merge rows in the network cache under a list type name or a "PKG_"
 * package name, and then tell a listener, which can read the lists again. Downloads fetch an
 * archive, unzip it on an io thread, install and register its .xyt files as local rows, and report
 * back on the main thread. initAssets registers templates bundled in the asset folders, and
 * refreshTemplateList for a list type must succeed before getVidTemplateList for the resulting
 * package id can include that type's bundled templates.
 */
package com.selterel.garvotia.template;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dynamicload.framework.util.ContextHolder;
import com.privatra.vivashow.library.commonutils.SharedPrefsUtil;
import com.privatra.jallarix.common.AppConstants;
import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.FileUtils;
import com.privatra.jallarix.common.EngineLoadUtils;
import com.privatra.jallarix.common.ZipUtils;
import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.dordeno.vivashow.task.ThreadPoolTaskManagerKt;
import com.dordeno.vivashow.template.TemplatePackageList;
import com.dordeno.vivashow.utils.AppInitHelper;
import com.dordeno.vivashow.utils.SimCardUtil;
import com.dordeno.wecycle.module.db.entity.TemplateInner;
import com.dordeno.wecycle.module.db.entity.TemplateLocal;
import com.dordeno.wecycle.module.db.entity.TemplateNetCache;
import com.dordeno.wecycle.module.db.entity.TemplatePackage;
import com.dordeno.wecycle.module.db.manager.DbManager;
import com.lorlavia.lib.annotation.BranchAnnotation;
import com.lorlavia.lib.annotation.LeafAnnotation;
import com.lorlavia.lib.annotation.LeafType;
import com.lorlavia.mobile.common.service.RetrofitCallback;
import com.lorlavia.mobile.common.service.download.IDownloadListener;
import com.lorlavia.mobile.common.service.download.IDownloadService;
import com.lorlavia.mobile.common.service.language.ILanguageService;
import com.lorlavia.mobile.project.ProjectConfig;
import com.lorlavia.mobile.project.common.ProjectContext;
import com.lorlavia.mobile.tools.service.template.HomeTemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.ITemplatePackageListener;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.TemplateConfig;
import com.lorlavia.mobile.tools.service.template.TemplateDownloadListener;
import com.lorlavia.mobile.tools.service.template.TemplateListType;
import com.lorlavia.mobile.tools.service.template.TemplateRefreshListener;
import com.lorlavia.mobile.tools.service.template.TemplateServiceUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.mobile.log.AppLogger;
import com.selterel.garvotia.template.net.RecommendTemplateRequestParam;
import com.selterel.garvotia.template.net.TemplateNetBean;
import com.selterel.garvotia.template.net.TemplateNetListBean;
import com.selterel.garvotia.template.net.TemplateProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jallarix.engine.base.QStyle;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * Service implementation of ITemplateService2. All instance state is the two maps below, so a new
 * instance starts with an empty template cache and no package-to-type links. The database tables
 * and the static asset folder tables are shared by every instance.
 */
@LeafAnnotation(branch = @BranchAnnotation(name = "com.selterel.garvotia.template.RouterTemplateMap"), leafType = LeafType.SERVICE)
public class TemplateService2Impl implements ITemplateService2 {
    private static final int DOWNLOAD_REFRESH_INTERVAL = 166;
    /**
     * Fifty times ProjectConfig.DENSITY, truncated to an int: with a density of 2.75 the product
     * is 137.5 and the field holds 137.
     */
    private static final int PIP_MAX_THUMBNAIL_SIZE = (int) (ProjectConfig.DENSITY * 50.0f);
    private static final String TAG = "TemplateService2Impl";
    private static final String[] mLocalAssetsTemplateDirs;
    /**
     * Asset folders scanned by the first pass of initAssets, keyed by list type. Their .xyt files
     * become TemplateInner rows tagged with the type's name, which is the key later used by
     * findByKey(biz.name()). Only Theme, LyricTheme and Filter have folders here. HashMap
     * iteration means the three types are visited in no fixed order.
     */
    private static final HashMap<TemplateListType, String> mInnerAssetsTemplateDirs = new HashMap<>();
    /**
     * In-memory cache keyed by ttidLong. Every lookup and list method first asks this map and
     * stores any new VidTemplate it builds, so repeated calls return the same object and overwrite
     * its fields in place. A finished download also puts its template here, and clearRamCache
     * empties it.
     */
    private final HashMap<Long, VidTemplate> singleVidTemplateHashMap = new HashMap<>();
    /**
     * Links a package id to the list type name it was fetched for. Only the success path of
     * refreshTemplateList(TemplateListType, ...) writes it. getVidTemplateList(long, boolean)
     * reads it to add that type's bundled inner rows to the package's network rows; without an
     * entry a package list holds network rows only.
     */
    private final HashMap<Long, String> vidTemplateBizTypeMap = new HashMap<>();

    static {
        mInnerAssetsTemplateDirs.put(TemplateListType.Theme, "jallarix/theme");
        mInnerAssetsTemplateDirs.put(TemplateListType.LyricTheme, "jallarix/theme_lyric");
        mInnerAssetsTemplateDirs.put(TemplateListType.Filter, "jallarix/filter");
        mLocalAssetsTemplateDirs = new String[]{"jallarix/theme", "jallarix/theme_lyric", "jallarix/filter", "jallarix/watermark", "jallarix/other_template", "jallarix/beauty", "jallarix/pip"};
    }

    /**
     * The lifecycle and test hooks of the service interface do nothing here. All state is created
     * with the object and the database is reached through static DbManager accessors, so no start
     * or stop work is needed.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void openTest(Context context) {
    }

    /**
     * Prunes local-file rows whose recorded path is empty or for which FileUtils.isFileExists
     * reports false, so later fillLocalData calls stop marking those templates as downloaded.
     * VidTemplate objects already in singleVidTemplateHashMap keep whatever state they hold; this
     * method does not touch the map.
     */
    @Override
    public void checkUpLocalTemplateDB() {
        List<TemplateLocal> data = DbManager.getTemplateLocalManager().loadCache();
        if (data != null && data.size() > 0) {
            for (TemplateLocal local : data) {
                String filePath = local.getFilePath();
                if (TextUtils.isEmpty(filePath) || !FileUtils.isFileExists(filePath)) {
                    DbManager.getTemplateLocalManager().delete(local);
                }
            }
        }
    }

    /**
     * After this, the next lookup or list call rebuilds objects from the database. Callers still
     * holding earlier objects keep them, and those objects no longer receive field updates from
     * list calls.
     */
    @Override
    public void clearRamCache() {
        if (this.singleVidTemplateHashMap != null) {
            this.singleVidTemplateHashMap.clear();
        }
    }

    /**
     * Starts an asynchronous download through IDownloadService. The listener receives progress at
     * a throttled rate, then onUpZip, then either onDownloadComplete or onDownloadFailed. The
     * template's download state is set to Ing, both right after queuing and on each forwarded
     * progress step. Failure codes: -1 for a null template or an empty URL, -1000 when the
     * expected .xyt is not among the installed files, -1001 when unzipping gave no installed .xyt,
     * and otherwise the download service's own code.
     */
    @Override
    public void download(final VidTemplate vidTemplate, final TemplateDownloadListener templateDownloadListener) {
        // A null template or an empty download URL fails at once with code -1. With a null
        // listener the call simply returns, and no download starts.
        if (vidTemplate == null || TextUtils.isEmpty(vidTemplate.getDownurl())) {
            if (templateDownloadListener != null) {
                templateDownloadListener.onDownloadFailed(vidTemplate, -1, "vidTemplate == null");
                return;
            }
            return;
        }
        // When APP_DATA_PATH is empty or contains the text "null", which is what string
        // concatenation with a null value produces, a fixed folder under the external storage root
        // is used. Otherwise the path is the app data path followed by the template download
        // folder. Both forms end in a separator, because the expected .xyt path below appends the
        // ttid directly.
        final String storagePath = (TextUtils.isEmpty(AppConstants.APP_DATA_PATH) || AppConstants.APP_DATA_PATH.contains("null")) ? Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.privatra.status.video.edit/files/Templates/dl/" : AppConstants.APP_DATA_PATH + AppConstants.TEMPLATE_DOWNLOAD_DIR;
        // If no download service is registered, nothing happens and the listener gets no callback
        // at all.
        IDownloadService vidDownloadManager = ModuleServiceMgr.getService(IDownloadService.class);
        if (vidDownloadManager != null) {
            // The saved file is named after the ttid with a .vvc or .zip extension. A ttid "ABC"
            // gives "ABC.zip", which unZipTemplate requires, or "ABC.vvc", which skips unzipping.
            vidDownloadManager.downloadFile(vidTemplate.getDownurl(), vidTemplate.getTtid().concat(vidTemplate.isVvc() ? ".vvc" : ".zip"), storagePath, new IDownloadListener() {
                private long lastListenerTime;

                @Override
                public void onDownloadProgress(String taskId, long progress) {
                    AppLogger.info("====downloadTemplate", "STARTED progress:" + progress);
                    long currentTimeMillis = System.currentTimeMillis();
                    // Progress is passed on at most once per DOWNLOAD_REFRESH_INTERVAL (166 ms).
                    // For callbacks at 0, 100 and 200 ms after a report, only the one at 200 ms
                    // gets through. lastListenerTime starts at 0, so the first callback always
                    // passes.
                    if (currentTimeMillis - this.lastListenerTime > DOWNLOAD_REFRESH_INTERVAL) {
                        vidTemplate.setDownloadState(VidTemplate.DownloadState.Ing);
                        if (templateDownloadListener != null) {
                            templateDownloadListener.onDownloadProgress(progress);
                        }
                        this.lastListenerTime = currentTimeMillis;
                    }
                }

                @Override
                public void onDownloadComplete(String taskId, final String filePath, final String targetPath, long length) {
                    AppLogger.info("====downloadTemplate", "COMPLETED");
                    if (templateDownloadListener != null) {
                        templateDownloadListener.onUpZip();
                    }
                    // A .vvc file is reported complete as downloaded. It is not unzipped, not
                    // recorded as a local row and not put in the cache map, so its state stays
                    // Ing.
                    if (vidTemplate.isVvc()) {
                        if (templateDownloadListener != null) {
                            templateDownloadListener.onDownloadComplete(vidTemplate, taskId);
                            return;
                        }
                        return;
                    }
                    // unzip on an io thread, report the result on the main thread
                    Observable.<Integer>create(emitter -> unzipDownloadedTemplate(targetPath, filePath, emitter))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> dispatchUnzipResult(taskId, result));
                }

                // Runs on an io thread and emits one result code: 0 when the expected .xyt was
                // installed, 1 when it is not among the installed files or when there is no
                // listener, 2 when unzipping installed nothing. zipPath receives the download's
                // target path and url receives its file path, which only appears in log lines.
                private void unzipDownloadedTemplate(String zipPath, String url, ObservableEmitter<Integer> observableEmitter) throws Exception {
                    ArrayList<String> arrayList = new ArrayList<>();
                    List<String> result = TemplateService2Impl.this.unZipTemplate(zipPath);
                    // unZipTemplate returns null for a bad path or when no .xyt was found; copying
                    // into a fresh list turns that into the empty case tested below.
                    if (result != null) {
                        arrayList.addAll(result);
                    }
                    AppLogger.info("====downloadTemplate", "listener URL：" + (templateDownloadListener == null));
                    if (templateDownloadListener != null) {
                        // Built to match the folder unZipTemplate derives by stripping ".zip": for
                        // ttid "ABC" saved as storagePath + "ABC.zip", files go to storagePath +
                        // "ABC/" and the expected file is storagePath + "ABC/ABC.xyt". The match
                        // is an exact string comparison with the paths returned by the unzip step.
                        String xytPath = storagePath + vidTemplate.getTtid() + File.separator + vidTemplate.getTtid() + ".xyt";
                        if (!arrayList.isEmpty()) {
                            if (arrayList.contains(xytPath)) {
                                AppLogger.info("====downloadTemplate", "onDownloadComplete URL：" + url);
                                // The local row was inserted during unZipTemplate, so
                                // fillLocalData now finds it and sets the Downloaded state, file
                                // path, folder and extra info before the object is cached.
                                TemplateService2Impl.fillLocalData(vidTemplate);
                                TemplateService2Impl.this.singleVidTemplateHashMap.put(Long.valueOf(vidTemplate.getTtidLong()), vidTemplate);
                                observableEmitter.onNext(0);
                                return;
                            }
                            AppLogger.info("====downloadTemplate", "不存在的filepaths URL：" + url);
                            observableEmitter.onNext(1);
                            return;
                        }
                        AppLogger.info("====downloadTemplate", "文件解压失败 URL：" + url);
                        observableEmitter.onNext(2);
                        return;
                    }
                    // Without a listener the archive is still unzipped and its templates are still
                    // registered; only the notification is skipped, and dispatchUnzipResult
                    // returns early anyway.
                    observableEmitter.onNext(1);
                }

                // Runs on the main thread. url actually holds the download task id, which is
                // passed as the second argument of onDownloadComplete and appended to failure
                // messages. Codes other than 0, 1 and 2 produce no callback.
                private void dispatchUnzipResult(String url, Integer result) throws Exception {
                    if (templateDownloadListener == null) {
                        return;
                    }
                    int intValue = result.intValue();
                    if (intValue == 0) {
                        templateDownloadListener.onDownloadComplete(vidTemplate, url);
                    } else if (intValue != 1) {
                        if (intValue == 2) {
                            templateDownloadListener.onDownloadFailed(vidTemplate, -1001, "文件解压失败 URL：" + url);
                        }
                    } else {
                        templateDownloadListener.onDownloadFailed(vidTemplate, -1000, "不存在的filepaths URL：" + url);
                    }
                }

                @Override
                public void onDownloadFailed(String taskId, int errorCode, String errorMsg) {
                    if (templateDownloadListener != null) {
                        templateDownloadListener.onDownloadFailed(vidTemplate, errorCode, errorMsg);
                    }
                }

                @Override
                public void onDownloadPause() {
                    AppLogger.info("====downloadTemplate", "PAUSED");
                }
            });
            // Set right after queuing, so a caller that checks the state straight after download()
            // sees Ing before any progress arrives.
            vidTemplate.setDownloadState(VidTemplate.DownloadState.Ing);
        }
    }

    @Override
    public void getTemplateConfig(List<String> list, List<String> list2, final RetrofitCallback<TemplateConfig> callback) {
        TemplateProxy.fetchTemplateConfig(list, list2, new RetrofitCallback<TemplateConfig>() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }

            @Override
            public void onSuccess(TemplateConfig data) {
                callback.onSuccess(data);
            }
        });
    }

    @Override
    public Bitmap getTemplateThumbnail(VidTemplate vidTemplate, int thumbnailWidth, int thumbnailHeight) {
        QBitmap qBitmap = QBitmapFactory.createQBitmapBlank_noSkia(thumbnailWidth, thumbnailHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
        if (qBitmap == null) {
            return null;
        }
        QStyle qStyle = new QStyle();
        Bitmap thumBitmap = null;
        try {
            // The style is opened from the template's file path, which fillLocalData sets only for
            // templates with a local row. Any path the engine cannot open ends in the null branch.
            int ret = qStyle.create(vidTemplate.getFilePath(), null, 1);
            if (ret != 0) {
                qStyle.destroy();
                qBitmap.recycle();
                return null;
            } else if (qStyle.getThumbnail(ProjectContext.getInstance().getEngine().getEngine(), qBitmap) != 0) {
                qStyle.destroy();
                qBitmap.recycle();
                return null;
            } else {
                // Conversion must happen before qBitmap.recycle(); recycling first would release
                // the pixels being copied.
                thumBitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(qBitmap, false);
                qStyle.destroy();
                qBitmap.recycle();
                return thumBitmap;
            }
        } catch (Throwable th) {
            qStyle.destroy();
            qBitmap.recycle();
            return null;
        }
    }

    @Override
    public void getVidTemplateAsync(String ttidHex, String productId, String sourceTemplate, RetrofitCallback<VidTemplate> callback) {
        getVidTemplateAsync(Boolean.TRUE, ttidHex, productId, sourceTemplate, callback);
    }

    @Override
    public VidTemplate getVidTemplateByPath(String filePath) {
        TemplateLocal local = DbManager.getTemplateLocalManager().findByKey(filePath);
        if (local != null) {
            return getVidTemplateByTtidLong(local.getTtidLong());
        }
        return null;
    }

    @Override
    public VidTemplate getVidTemplateByTtidLong(long ttidLong) {
        if (ttidLong == 0) {
            return null;
        }
        VidTemplate vidTemplate = this.singleVidTemplateHashMap.get(Long.valueOf(ttidLong));
        if (vidTemplate == null) {
            TemplateInner innerTemplate = DbManager.getTemplateInnerManager().findById(ttidLong);
            if (innerTemplate != null) {
                VidTemplate innerVidTemplate = new VidTemplate();
                innerVidTemplate.setSource(VidTemplate.Source.Inner);
                syncToVidTemplateBean(innerVidTemplate, innerTemplate);
                fillLocalData(innerVidTemplate);
                this.singleVidTemplateHashMap.put(Long.valueOf(innerVidTemplate.getTtidLong()), innerVidTemplate);
                return innerVidTemplate;
            }
            TemplateNetCache netTemplate = DbManager.getNetCacheManager().findByTtidLong(ttidLong);
            if (netTemplate != null) {
                VidTemplate netVidTemplate = new VidTemplate();
                netVidTemplate.setSource(VidTemplate.Source.Net);
                syncToVidTemplateBean(netVidTemplate, netTemplate);
                fillLocalData(netVidTemplate);
                this.singleVidTemplateHashMap.put(Long.valueOf(netVidTemplate.getTtidLong()), netVidTemplate);
                return netVidTemplate;
            }
            TemplateLocal local = DbManager.getTemplateLocalManager().findByTtidLong(ttidLong);
            if (local != null) {
                VidTemplate localVidTemplate = new VidTemplate();
                localVidTemplate.setSource(VidTemplate.Source.Son);
                fillLocalData(localVidTemplate, local);
                localVidTemplate.setTtidLong(local.getTtidLong());
                localVidTemplate.setTtid(local.getTtid());
                this.singleVidTemplateHashMap.put(Long.valueOf(localVidTemplate.getTtidLong()), localVidTemplate);
                return localVidTemplate;
            }
            return null;
        }
        return vidTemplate;
    }

    @Override
    public List<VidTemplate> getVidTemplateList(final TemplateListType biz) {
        return getVidTemplateList(biz, true);
    }

    @Override
    public void initAssets(final Application application, final boolean reMove, final AssetManager assetManager) {
        EngineLoadUtils.prepare(65535);
        long startTime = System.currentTimeMillis();
        AppLogger.info("Template_initAssets", "start");
        final List<String> removeNames = new ArrayList<>();
        AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs: start");
        for (TemplateListType biz : mInnerAssetsTemplateDirs.keySet()) {
            final String dirName = mInnerAssetsTemplateDirs.get(biz);
            // The static table holds only non-empty names, so this branch is not taken; if it
            // were, return would end initAssets and skip the local pass too.
            if (TextUtils.isEmpty(dirName)) {
                return;
            }
            AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs: " + dirName + " ==============");
            // Existing inner rows for this type, fetched once per folder and searched for every
            // file below.
            final List<TemplateInner> data = DbManager.getTemplateInnerManager().findByKey(biz.name());
            String[] files = null;
            try {
                files = assetManager.list(dirName);
            } catch (IOException e) {
                AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs: " + dirName + " IO:" + e.getMessage());
            }
            if (files == null) {
                AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  files==null");
            } else {
                AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  " + files.length);
            }
            if (files == null || files.length == 0) {
                continue;
            }
            for (String fileName : files) {
                AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  test1:" + fileName);
                if (fileName.endsWith(".xyt")) {
                    String filePath = "assets_android://" + dirName + File.separator + fileName;
                    AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs:  test2:" + filePath);
                    // The ttid is the file name without ".xyt", so "ABC.xyt" gives "ABC"; replace
                    // removes every occurrence of ".xyt", not only the ending.
                    String ttid = fileName.replace(".xyt", "");
                    boolean isExist = false;
                    // Linear search over this type's stored rows. The case-insensitive comparison
                    // lets a file named "abc.xyt" match a stored ttid "ABC".
                    Iterator<TemplateInner> it = data.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            TemplateInner dataTemp = it.next();
                            if (dataTemp.getTtid().equalsIgnoreCase(ttid)) {
                                isExist = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (isExist) {
                        AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs - isExist:" + fileName);
                    } else {
                        TemplateInner templateInner = new TemplateInner();
                        try {
                            QStyle qStyle = new QStyle();
                            // Only a thrown error skips the insert, through the continue in the
                            // catch. A non-zero return leaves the row's fields unset and the row
                            // is inserted as it is.
                            int ret = qStyle.create(filePath, null, 0);
                            if (ret == 0) {
                                long ttidLong = qStyle.getID();
                                templateInner.setBiz(biz.name());
                                templateInner.setTtidLong(ttidLong);
                                // The stored ttid is rebuilt from the engine id instead of being
                                // copied from the file name; the existence check above compares
                                // file names against this stored form.
                                templateInner.setTtid(TemplateServiceUtils.longToHex(ttidLong));
                                templateInner.setTitle(qStyle.getTemplateName(1033));
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                            AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs - getDataError:" + fileName + th.getMessage());
                            continue;
                        }
                        DbManager.getTemplateInnerManager().insert(templateInner);
                        AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs - insert:" + fileName);
                    }
                }
            }
        }
        AppLogger.info("Template_initAssets", "mInnerAssetsTemplateDirs: end :" + (System.currentTimeMillis() - startTime));
        AppLogger.info("Template_initAssets", "mLocalAssetsTemplateDirs: start ");
        // Second pass: each .xyt file in every local asset folder is looked up by the id parsed
        // from its file name. A row counts as present only if it also has a file path; otherwise a
        // new row is built from the file and inserted.
        for (String dirName : mLocalAssetsTemplateDirs) {
            AppLogger.info("Template_initAssets", "mLocalAssetsTemplateDirs: " + dirName + " ==============");
            String[] files = null;
            try {
                files = assetManager.list(dirName);
            } catch (IOException e) {
            }
            if (files == null || files.length == 0) {
                continue;
            }
            for (String fileName : files) {
                if (fileName.endsWith(".xyt")) {
                    String filePath = "assets_android://" + dirName + File.separator + fileName;
                    String ttid = fileName.replace(".xyt", "");
                    TemplateLocal local = DbManager.getTemplateLocalManager().findByTtidLong(TemplateServiceUtils.hexToLong(ttid));
                    if (local != null && !TextUtils.isEmpty(local.getFilePath())) {
                        AppLogger.info("Template_initAssets", "mLocalAssetsTemplateDirs - isExist:" + fileName);
                    } else {
                        TemplateLocal newLocal = new TemplateLocal();
                        // Opens the asset through QStyle and fills id, ttid, path and extra info.
                        // Only a return of 0 leads to an insert, so unreadable files are skipped
                        // and tried again on the next call.
                        int ret = fillTemplateLocalByQStyle(newLocal, filePath);
                        if (ret == 0) {
                            DbManager.getTemplateLocalManager().insertTemplate(newLocal);
                            AppLogger.info("Template_initAssets", "mLocalAssetsTemplateDirs - insert:" + fileName);
                        }
                    }
                }
            }
        }
        AppLogger.info("Template_initAssets", "mLocalAssetsTemplateDirs: end :" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void postActionReport(@NonNull String collectionName, @NonNull String ttid, @Nullable String parentTtid, @Nullable String filePath, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actionType", collectionName);
            jsonObject.put("rmdId", ttid);
            jsonObject.put("rmdType", position);
            if (!TextUtils.isEmpty(parentTtid)) {
                jsonObject.put("parentId", parentTtid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TemplateProxy.reportAction(jsonObject);
    }

    @Override
    public void postTemplateExpose(JSONObject rmdExpose) {
        TemplateProxy.reportExpose(rmdExpose);
    }

    @Override
    public void refreshTemplateList(final TemplateListType bizType, final TemplateRefreshListener templateRefreshListener) {
        if (bizType == null) {
            return;
        }
        String model = "";
        if (bizType == TemplateListType.Sticker) {
            model = "vid_sticker";
        } else if (bizType == TemplateListType.Bubble) {
            model = "vid_text";
        } else if (bizType == TemplateListType.Theme) {
            model = "normal_theme";
        } else if (bizType == TemplateListType.Filter) {
            model = "vid_filter";
        } else if (bizType == TemplateListType.CameraSticker) {
            model = "capture_sticker";
        }
        if (!TextUtils.isEmpty(model)) {
            ILanguageService languageService = ModuleServiceMgr.getService(ILanguageService.class);
            languageService.getCommunityLanguage(ContextHolder.getContext());
            Map<String, Object> params = new HashMap<>();
            params.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
            // Community language plus country, for example "hi" and "IN" give "hi_IN"; see
            // getCommunityLanguage for the fallbacks.
            params.put("lang", getCommunityLanguage());
            params.put("model", model);
            TemplateProxy.fetchTemplatePackages(params, new RetrofitCallback<TemplatePackageList>() {
                @Override
                public void onSuccess(TemplatePackageList data) {
                    AppLogger.debug("TemplateService2Impl", "template");
                    if (data != null && data.getTemplateGroupListBeanList().size() > 0) {
                        // Only the first group is used, and its group code is parsed as a decimal
                        // long to serve as the package id.
                        long packageId = Long.parseLong(data.getTemplateGroupListBeanList().get(0).getGroupcode());
                        // Must be stored before the next line: getVidTemplateList(packageId) reads
                        // this link to include the type's bundled inner templates in the count.
                        TemplateService2Impl.this.vidTemplateBizTypeMap.put(Long.valueOf(packageId), bizType.name());
                        List<VidTemplate> storedTemplates = TemplateService2Impl.this.getVidTemplateList(packageId);
                        boolean hasLocalData = false;
                        if (bizType == TemplateListType.Theme) {
                            // The stored count includes bundled inner rows of the same type as
                            // well as network rows under "PKG_<id>". Theme needs at least 3 and
                            // Filter at least 5, for example 4 bundled filters and no network rows
                            // give 4, which is not above 4, so the package is fetched. Other types
                            // need at least 1.
                            if (storedTemplates != null && storedTemplates.size() > 2) {
                                hasLocalData = true;
                            }
                        } else if (bizType == TemplateListType.Filter) {
                            if (storedTemplates != null && storedTemplates.size() > 4) {
                                hasLocalData = true;
                            }
                        } else if (storedTemplates != null && storedTemplates.size() > 0) {
                            hasLocalData = true;
                        }
                        if (hasLocalData) {
                            if (templateRefreshListener != null) {
                                templateRefreshListener.onNetSuccess(packageId);
                                return;
                            }
                            return;
                        }
                        // Relays the package refresh result to the caller's listener, which may be
                        // null.
                        TemplateService2Impl.this.refreshTemplateList(packageId, new TemplateRefreshListener() {
                            @Override
                            public void onNetFailed() {
                                if (templateRefreshListener != null) {
                                    templateRefreshListener.onNetFailed();
                                }
                            }

                            @Override
                            public void onNetSuccess(long packageId2) {
                                if (templateRefreshListener != null) {
                                    templateRefreshListener.onNetSuccess(packageId2);
                                }
                            }
                        });
                        return;
                    }
                    // Reached when the response is null or lists no groups; the type is then
                    // refreshed through the type-based list request instead.
                    TemplateService2Impl.this.requestTemplateList(bizType, templateRefreshListener);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    if (templateRefreshListener != null) {
                        templateRefreshListener.onNetFailed();
                    }
                    AppLogger.debug("TemplateService2Impl", "onError");
                    // The listener is told of the failure and then the fallback request runs,
                    // which calls the same listener again with onNetSuccess(-1) or onNetFailed, so
                    // one call can produce two callbacks.
                    TemplateService2Impl.this.requestTemplateList(bizType, templateRefreshListener);
                }
            });
            return;
        }
        requestTemplateList(bizType, templateRefreshListener);
    }

    @Override
    public void requestTemplateList(final TemplateListType bizType, final TemplateRefreshListener templateRefreshListener) {
        TemplateProxy.fetchTemplateInfoList(bizType.tcid, bizType.subtcid, "500", "1", getLanguage()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TemplateInfoListV3Response>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(TemplateInfoListV3Response data) {
                List<TemplateNetCache> storedRows = DbManager.getNetCacheManager().listByBiz(bizType.name());
                // All stored rows of this type are deleted before parsing, so an empty response
                // leaves the type with no network rows.
                DbManager.getNetCacheManager().deleteList(storedRows);
                List<TemplateNetCache> templateNetCaches = TemplateService2Impl.parseTemplateNetListBean(TemplateNetListBean.from(data), bizType.name());
                // For any type whose sceneCode is not -1, only rows whose subtype, passed through
                // Integer.valueOf, equals LyricTheme.subtcid are kept; the comparison always uses
                // LyricTheme's subtcid, whatever bizType is.
                if (bizType.sceneCode != -1) {
                    Iterator<TemplateNetCache> iterator = templateNetCaches.iterator();
                    while (iterator.hasNext()) {
                        if (TemplateListType.LyricTheme.subtcid != Integer.valueOf(iterator.next().getSubtype()).intValue()) {
                            iterator.remove();
                        }
                    }
                }
                DbManager.getNetCacheManager().saveAll(templateNetCaches);
                if (templateRefreshListener != null) {
                    templateRefreshListener.onNetSuccess(-1L);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (templateRefreshListener != null) {
                    templateRefreshListener.onNetFailed();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void requestTemplatePackageList(String model, final String defaultGroupCode, final ITemplatePackageListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
        params.put("lang", getCommunityLanguage());
        params.put("model", defaultGroupCode);
        params.put("applyTopRule", true);
        TemplateProxy.fetchTemplatePackages(params, new RetrofitCallback<TemplatePackageList>() {
            @Override
            public void onSuccess(TemplatePackageList packageList) {
                if (listener != null) {
                    listener.onNetSuccess(packageList);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (listener != null) {
                    listener.onNetFailed();
                }
            }
        });
    }

    @Override
    public void saveTemplate(VidTemplate vidTemplate) {
        if (vidTemplate == null) {
            return;
        }
        TemplateNetCache templateNetCache = new TemplateNetCache();
        templateNetCache.setAppmaxcode(vidTemplate.getAppmaxcode());
        templateNetCache.setAppmincode(vidTemplate.getAppmincode());
        templateNetCache.setId(vidTemplate.getId());
        templateNetCache.setDownurl(vidTemplate.getDownurl());
        templateNetCache.setDuration(vidTemplate.getDuration());
        templateNetCache.setTtidLong(vidTemplate.getTtidLong());
        templateNetCache.setAuthor(vidTemplate.getAuthor());
        templateNetCache.setTtid(vidTemplate.getTtid());
        // The template's own title wins when non-empty: titleFromTemplate "" with title "Rain"
        // stores "Rain", while titleFromTemplate "Storm" stores "Storm".
        String title = TextUtils.isEmpty(vidTemplate.getTitleFromTemplate()) ? vidTemplate.getTitle() : vidTemplate.getTitleFromTemplate();
        templateNetCache.setTitle(title);
        templateNetCache.setTitleFromTemplate(vidTemplate.getTitleFromTemplate());
        templateNetCache.setType(vidTemplate.getType());
        templateNetCache.setSubtype(vidTemplate.getSubtype());
        templateNetCache.setTcid(vidTemplate.getTcid());
        templateNetCache.setTemplateExtend(vidTemplate.getTemplateExtend());
        templateNetCache.setLang(vidTemplate.getLang());
        templateNetCache.setTtidLong(vidTemplate.getTtidLong());
        templateNetCache.setPreviewurl(vidTemplate.getPreviewurl());
        templateNetCache.setEvent(vidTemplate.getEvent());
        templateNetCache.setEventFromTemplateInfo(vidTemplate.getEventFromTemplateInfo());
        templateNetCache.setTemplateCode(vidTemplate.getTemplateCode());
        templateNetCache.setTemplateRule(vidTemplate.getTemplateRule());
        templateNetCache.setExtraInfo(vidTemplate.getExtraInfo());
        templateNetCache.setWidth(vidTemplate.getWidth());
        templateNetCache.setHeight(vidTemplate.getHeight());
        templateNetCache.setBiz(vidTemplate.getBiz());
        templateNetCache.setTemplateImgLength(vidTemplate.getTemplateImgLength());
        templateNetCache.setTemplateTextLength(vidTemplate.getTemplateTextLength());
        // An empty intro falls back to the title, so the intro column is filled whenever the title
        // is.
        templateNetCache.setIntro(TextUtils.isEmpty(vidTemplate.getIntro()) ? vidTemplate.getTitle() : vidTemplate.getIntro());
        templateNetCache.setCreatorAddress(vidTemplate.getCreatorAddress());
        templateNetCache.setCreatorAvatarUrl(vidTemplate.getCreatorAvatarUrl());
        templateNetCache.setCreatorBirthday(vidTemplate.getCreatorBirthday());
        templateNetCache.setCreatorCountry(vidTemplate.getCreatorCountry());
        templateNetCache.setCreatorExtendInfo(vidTemplate.getCreatorExtendInfo());
        templateNetCache.setCreatorGender(vidTemplate.getCreatorGender());
        templateNetCache.setCreatorId(vidTemplate.getCreatorId());
        templateNetCache.setCreatorLanguage(vidTemplate.getCreatorLanguage());
        templateNetCache.setCreatorName(vidTemplate.getCreatorName());
        DbManager.getNetCacheManager().insert(templateNetCache);
    }

    @Override
    public int updateVidTemplate(VidTemplate currentVidTemplate) {
        saveTemplate(currentVidTemplate);
        return 0;
    }

    @Override
    public void getVidTemplateAsync(final Boolean useCache, String ttidHex, final String productId, String sourceTemplate, final RetrofitCallback<VidTemplate> callback) {
        if (TemplateServiceUtils.isGoodTtidHex(ttidHex) && callback != null) {
            // This lookup runs even when useCache is false, so it still builds and caches a
            // VidTemplate from the database as a side effect.
            VidTemplate localData = getVidTemplateByTtidLong(TemplateServiceUtils.hexToLong(ttidHex));
            if (localData != null && useCache.booleanValue()) {
                callback.onSuccess(localData);
                return;
            }
            TemplateProxy.fetchTemplateByTtid(ttidHex, getLanguage(), productId, sourceTemplate, new RetrofitCallback<VidTemplate>() {
                @Override
                public void onSuccess(VidTemplate template) {
                    // The fetched template is written as a network cache row before the caller
                    // sees it. An object already in the cache map for this id is not replaced, so
                    // id lookups keep returning that object.
                    TemplateService2Impl.this.saveTemplate(template);
                    callback.onSuccess(template);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    callback.onError(errCode, errMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    callback.onFinish();
                }
            });
        }
    }

    @Override
    public List<VidTemplate> getVidTemplateList(final TemplateListType biz, boolean all) {
        List<VidTemplate> re = new LinkedList<>();
        List<VidTemplate> re_inner = new LinkedList<>();
        List<VidTemplate> re_net = new LinkedList<>();
        List<TemplateInner> listInner = DbManager.getTemplateInnerManager().findByKey(biz.name());
        for (TemplateInner item : listInner) {
            VidTemplate vidTemplate = this.singleVidTemplateHashMap.get(Long.valueOf(item.getTtidLong()));
            if (vidTemplate == null) {
                vidTemplate = new VidTemplate();
                vidTemplate.setSource(VidTemplate.Source.Inner);
                this.singleVidTemplateHashMap.put(Long.valueOf(item.getTtidLong()), vidTemplate);
            }
            syncToVidTemplateBean(vidTemplate, item, all);
            fillLocalData(vidTemplate);
            re_inner.add(vidTemplate);
        }
        List<TemplateNetCache> listNet = DbManager.getNetCacheManager().listByBiz(biz.name());
        for (TemplateNetCache item : listNet) {
            VidTemplate vidTemplate = this.singleVidTemplateHashMap.get(Long.valueOf(item.getTtidLong()));
            if (vidTemplate == null) {
                vidTemplate = new VidTemplate();
                vidTemplate.setSource(VidTemplate.Source.Net);
                this.singleVidTemplateHashMap.put(Long.valueOf(item.getTtidLong()), vidTemplate);
            }
            syncToVidTemplateBean(vidTemplate, item, all);
            fillLocalData(vidTemplate);
            re_net.add(vidTemplate);
            // Both loops take the object for an id from the map, so an id present in both tables
            // is the same instance here; it is removed from the inner part and appears once, among
            // the network templates.
            re_inner.remove(vidTemplate);
        }
        // Here the network part is sorted whatever all is; the package overload sorts only when
        // all is true.
        Collections.sort(re_net);
        re.addAll(re_inner);
        re.addAll(re_net);
        return re;
    }

    private String getCommunityLanguage() {
        // The chosen community language wins, then the system language, which defaults to "en".
        // The country code is appended, so with no stored settings and country "US" the result is
        // "en_US".
        String config = SharedPrefsUtil.getString("system_select_community", "");
        if (TextUtils.isEmpty(config)) {
            config = SharedPrefsUtil.getString("system_language", "en");
        }
        return config + "_" + getCountryCode();
    }

    private String getCountryCode() {
        return SimCardUtil.getCountryCode(ContextHolder.getContext());
    }

    private String getLanguage() {
        // The default is the current locale's toString form, such as "en_US". A non-empty
        // community language from the language service replaces it with that code plus a fixed
        // "_IN", so "ta" becomes "ta_IN" whatever the device's country.
        String language = AppInitHelper.getCurrentLocale().toString();
        ILanguageService iLanguageService = ModuleServiceMgr.getService(ILanguageService.class);
        if (iLanguageService != null) {
            String slangCode = iLanguageService.getCommunityLanguage(ContextHolder.getContext());
            if (!TextUtils.isEmpty(slangCode)) {
                return slangCode + "_IN";
            }
            return language;
        }
        return language;
    }

    /**
     * Applies local-file data only when the template has a non-zero id and a local row exists.
     * Otherwise the object is left as it is, including any download state set earlier.
     */
    private static void fillLocalData(VidTemplate vidTemplate) {
        TemplateLocal local;
        if (vidTemplate != null && vidTemplate.getTtidLong() != 0 && (local = DbManager.getTemplateLocalManager().findByTtidLong(vidTemplate.getTtidLong())) != null) {
            fillLocalData(vidTemplate, local);
        }
    }

    /**
     * Marks the template as Downloaded and takes its path fields from the local row. extraInfo is
     * overwritten with the local row's value, which replaces any server-provided extra info with
     * the external-file list built by fillTemplateLocalByQStyle.
     */
    private static void fillLocalData(VidTemplate vidTemplate, TemplateLocal local) {
        vidTemplate.setDownloadState(VidTemplate.DownloadState.Downloaded);
        vidTemplate.setFilePath(local.getFilePath());
        vidTemplate.setDirPath(local.getDirPath());
        vidTemplate.setExtraInfo(local.getExtraInfo());
        vidTemplate.setHasThumbnailInXyt(local.getHasThumbnailInXyt());
    }

    /**
     * Turns a v3 list response into network cache rows tagged with the given biz name. A null
     * response or null rows give an empty list. The title is copied into both title and
     * titleFromTemplate, and ttidLong is parsed from the hex ttid.
     */
    private static List<TemplateNetCache> parseTemplateNetListBean(TemplateNetListBean templateNetListBean, String biz) {
        List<TemplateNetCache> re = new LinkedList<>();
        if (templateNetListBean != null && templateNetListBean.getRows() != null) {
            for (TemplateNetBean item : templateNetListBean.getRows()) {
                TemplateNetCache netCache = new TemplateNetCache();
                netCache.setAppmaxcode(item.getAppmaxcode());
                netCache.setAppmincode(item.getAppmincode());
                netCache.setAticId(item.getAticId());
                netCache.setAudioFlag(item.getAudioFlag());
                netCache.setAuthor(item.getAuthor());
                netCache.setChannel(item.getChannel());
                netCache.setDowncount(item.getDowncount());
                netCache.setDownurl(item.getDownurl());
                netCache.setDuration(item.getDuration());
                netCache.setEvent(item.getEvent());
                netCache.setEventchildno(item.getEventchildno());
                netCache.setEventno(item.getEventno());
                netCache.setExtraInfo(item.getExtraInfo());
                netCache.setFileformat(item.getFileformat());
                netCache.setFilename(item.getFilename());
                netCache.setFilesize(item.getFilesize());
                netCache.setHeight(item.getHeight());
                netCache.setHotflag(item.getHotflag());
                netCache.setIcon(item.getIcon());
                netCache.setId(item.getId());
                netCache.setInfoMark(item.getInfoMark());
                netCache.setIntro(item.getIntro());
                netCache.setLang(item.getLang());
                netCache.setLikecount(item.getLikecount());
                netCache.setNewflag(item.getNewflag());
                netCache.setOrderno(item.getOrderno());
                netCache.setPoints(item.getPoints());
                netCache.setPreviewtype(item.getPreviewtype());
                netCache.setPreviewurl(item.getPreviewurl());
                netCache.setPublishtime(item.getPublishtime());
                netCache.setRecommendflag(item.getRecommendflag());
                netCache.setScenecode(item.getScenecode());
                netCache.setShowImg(item.getShowImg());
                netCache.setSubtype(item.getSubtype());
                netCache.setTcid(item.getTcid());
                netCache.setTemplateExtend(item.getTemplateExtend());
                netCache.setTemplateImgLength(item.getTemplateImgLength());
                netCache.setTemplateTextLength(item.getTemplateTextLength());
                netCache.setTitle(item.getTitle());
                netCache.setTitleFromTemplate(item.getTitle());
                netCache.setTtid(item.getTtid());
                netCache.setType(item.getType());
                netCache.setVer(item.getVer());
                netCache.setWidth(item.getWidth());
                netCache.setEventFromTemplateInfo(item.getEventFromTemplateInfo());
                netCache.setBiz(biz);
                netCache.setTtidLong(TemplateServiceUtils.hexToLong(item.getTtid()));
                netCache.setCreatorAddress(item.getCreatorAddress());
                netCache.setCreatorAvatarUrl(item.getCreatorAvatarUrl());
                netCache.setCreatorBirthday(item.getCreatorBirthday());
                netCache.setCreatorCountry(item.getCreatorCountry());
                netCache.setCreatorExtendInfo(item.getCreatorExtendInfo());
                netCache.setCreatorGender(item.getCreatorGender());
                netCache.setCreatorId(item.getCreatorId());
                netCache.setCreatorLanguage(item.getCreatorLanguage());
                netCache.setCreatorName(item.getCreatorName());
                re.add(netCache);
            }
        }
        return re;
    }

    /**
     * Turns a package response into network cache rows under the given name, usually "PKG_<id>".
     * The download URL comes from templateurl, the subtype from subTcid, and the app version
     * bounds from the template's own fields. A null package or null template list gives an empty
     * list.
     */
    private static List<TemplateNetCache> parseTemplateNetListBean(TemplatePackage netData, String biz) {
        List<TemplateNetCache> re = new LinkedList<>();
        if (netData != null && netData.getTemplatelist() != null) {
            for (TemplatePackage.TemplatelistBean item : netData.getTemplatelist()) {
                TemplateNetCache netCache = new TemplateNetCache();
                netCache.setAppmaxcode(item.getAppmaxcodeFromTemplate());
                netCache.setAppmincode(item.getAppmincodeFromTemplate());
                netCache.setAudioFlag(item.getAudioFlag());
                netCache.setAuthor(item.getAuthor());
                netCache.setDownurl(item.getTemplateurl());
                netCache.setDuration(item.getDuration());
                netCache.setEvent(item.getEvent());
                netCache.setHeight(item.getHeight());
                netCache.setIcon(item.getIcon());
                netCache.setIntro(item.getIntro());
                netCache.setLang(item.getLang());
                netCache.setLikecount(item.getLikecount());
                netCache.setOrderno(item.getOrderno());
                netCache.setPoints(item.getPoints());
                netCache.setPreviewtype(item.getPreviewtype());
                netCache.setPreviewurl(item.getPreviewurl());
                netCache.setPublishtime(item.getPublishtime());
                netCache.setScenecode(item.getScenecode());
                netCache.setSubtype(item.getSubTcid());
                netCache.setTcid(item.getTcid());
                netCache.setTemplateExtend(item.getTemplateExtend());
                netCache.setTemplateImgLength(item.getTemplateImgLength());
                netCache.setTemplateTextLength(item.getTemplateTextLength());
                netCache.setTemplateCode(item.getTemplateCode());
                netCache.setTemplateRule(item.getTemplateRule());
                netCache.setTitle(item.getTitle());
                String ttid = item.getTtid();
                netCache.setTtid(ttid);
                netCache.setVer(item.getVer());
                netCache.setWidth(item.getWidth());
                netCache.setBiz(biz);
                try {
                    // A ttid that is not valid hex is only logged; the row is still added with its
                    // ttidLong left unset.
                    netCache.setTtidLong(TemplateServiceUtils.hexToLong(ttid));
                } catch (NumberFormatException e) {
                    AppLogger.info("hexToLong", "异常素材ID：" + ttid);
                }
                netCache.setEventFromTemplateInfo(item.getEventFromTemplateInfo());
                netCache.setNewflag(item.getNewFlag());
                netCache.setHotflag(item.getHotFlag());
                netCache.setRecommendflag(item.getRecommendFlag());
                netCache.setExtendFromTemplateInfoCountry(item.getExtendFromTemplateInfoCountry());
                netCache.setCreatorAddress(item.getCreatorAddress());
                netCache.setCreatorAvatarUrl(item.getCreatorAvatarUrl());
                netCache.setCreatorBirthday(item.getCreatorBirthday());
                netCache.setCreatorCountry(item.getCreatorCountry());
                netCache.setCreatorExtendInfo(item.getCreatorExtendInfo());
                netCache.setCreatorGender(item.getCreatorGender());
                netCache.setCreatorId(item.getCreatorId());
                netCache.setCreatorLanguage(item.getCreatorLanguage());
                netCache.setCreatorName(item.getCreatorName());
                netCache.setTraceId(item.getTraceId());
                netCache.setShowImg(item.getShowImage());
                re.add(netCache);
            }
        }
        return re;
    }

    /**
     * Builds fresh VidTemplate objects straight from a package response for the home list. They
     * are not put in the cache map and get no local download data. isCache marks whether the
     * response came from a cache. A null response gives an empty list.
     */
    private static List<VidTemplate> parseToVidTemplateList(TemplatePackage netData, String biz, boolean isCache) {
        if (netData == null || netData.getTemplatelist() == null) {
            return new ArrayList<>();
        }
        List<VidTemplate> re = new ArrayList<>(netData.getTemplatelist().size());
        for (TemplatePackage.TemplatelistBean item : netData.getTemplatelist()) {
            VidTemplate vidTemplate = new VidTemplate();
            vidTemplate.setCurrentCacheData(isCache);
            vidTemplate.setAppmaxcode(item.getAppmaxcodeFromTemplate());
            vidTemplate.setAppmincode(item.getAppmincodeFromTemplate());
            vidTemplate.setAudioFlag(item.getAudioFlag());
            vidTemplate.setAuthor(item.getAuthor());
            vidTemplate.setDownurl(item.getTemplateurl());
            vidTemplate.setDuration(item.getDuration());
            vidTemplate.setEvent(item.getEvent());
            vidTemplate.setHeight(item.getHeight());
            vidTemplate.setIcon(item.getIcon());
            vidTemplate.setIntro(item.getIntro());
            vidTemplate.setLang(item.getLang());
            vidTemplate.setLikecount(item.getLikecount());
            vidTemplate.setOrderno(item.getOrderno());
            vidTemplate.setPoints(item.getPoints());
            vidTemplate.setPreviewtype(item.getPreviewtype());
            vidTemplate.setPreviewurl(item.getPreviewurl());
            vidTemplate.setPublishtime(item.getPublishtime());
            vidTemplate.setScenecode(item.getScenecode());
            vidTemplate.setSubtype(item.getSubTcid());
            vidTemplate.setTcid(item.getTcid());
            vidTemplate.setTemplateExtend(item.getTemplateExtend());
            vidTemplate.setTemplateImgLength(item.getTemplateImgLength());
            vidTemplate.setTemplateTextLength(item.getTemplateTextLength());
            vidTemplate.setTemplateCode(item.getTemplateCode());
            vidTemplate.setTemplateRule(item.getTemplateRule());
            vidTemplate.setTitle(item.getTitle());
            String ttid = item.getTtid();
            vidTemplate.setTtid(ttid);
            vidTemplate.setVer(item.getVer());
            vidTemplate.setWidth(item.getWidth());
            vidTemplate.setBiz(biz);
            try {
                vidTemplate.setTtidLong(TemplateServiceUtils.hexToLong(ttid));
            } catch (NumberFormatException e) {
                AppLogger.info("hexToLong", "异常素材ID：" + ttid);
            }
            vidTemplate.setEventFromTemplateInfo(item.getEventFromTemplateInfo());
            vidTemplate.setNewflag(item.getNewFlag());
            vidTemplate.setHotflag(item.getHotFlag());
            vidTemplate.setRecommendflag(item.getRecommendFlag());
            vidTemplate.setExtendFromTemplateInfoCountry(item.getExtendFromTemplateInfoCountry());
            vidTemplate.setCreatorAddress(item.getCreatorAddress());
            vidTemplate.setCreatorAvatarUrl(item.getCreatorAvatarUrl());
            vidTemplate.setCreatorBirthday(item.getCreatorBirthday());
            vidTemplate.setCreatorCountry(item.getCreatorCountry());
            vidTemplate.setCreatorExtendInfo(item.getCreatorExtendInfo());
            vidTemplate.setCreatorGender(item.getCreatorGender());
            vidTemplate.setCreatorId(item.getCreatorId());
            vidTemplate.setCreatorLanguage(item.getCreatorLanguage());
            vidTemplate.setCreatorName(item.getCreatorName());
            vidTemplate.setTraceId(item.getTraceId());
            vidTemplate.setShowImg(item.getShowImage());
            re.add(vidTemplate);
        }
        return re;
    }

    /**
     * Copies an inner row onto a VidTemplate. Event and preview URL are copied only when all is
     * true. The test-file flag is copied from this row type; template code, template rule, title
     * from template and trace id are not set here.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateInner dbTemplateInner, boolean all) {
        vidTemplate.setBiz(dbTemplateInner.getBiz());
        vidTemplate.setAppmaxcode(dbTemplateInner.getAppmaxcode());
        vidTemplate.setAppmincode(dbTemplateInner.getAppmincode());
        vidTemplate.setAticId(dbTemplateInner.getAticId());
        vidTemplate.setAudioFlag(dbTemplateInner.getAudioFlag());
        vidTemplate.setAuthor(dbTemplateInner.getAuthor());
        vidTemplate.setChannel(dbTemplateInner.getChannel());
        vidTemplate.setDowncount(dbTemplateInner.getDowncount());
        vidTemplate.setDownurl(dbTemplateInner.getDownurl());
        vidTemplate.setDuration(dbTemplateInner.getDuration());
        if (all) {
            vidTemplate.setEvent(dbTemplateInner.getEvent());
        }
        vidTemplate.setEventchildno(dbTemplateInner.getEventchildno());
        vidTemplate.setEventno(dbTemplateInner.getEventno());
        vidTemplate.setExtraInfo(dbTemplateInner.getExtraInfo());
        vidTemplate.setFileformat(dbTemplateInner.getFileformat());
        vidTemplate.setFilename(dbTemplateInner.getFilename());
        vidTemplate.setFilesize(dbTemplateInner.getFilesize());
        vidTemplate.setHeight(dbTemplateInner.getHeight());
        vidTemplate.setHotflag(dbTemplateInner.getHotflag());
        vidTemplate.setIcon(dbTemplateInner.getIcon());
        vidTemplate.setId(dbTemplateInner.getId());
        vidTemplate.setInfoMark(dbTemplateInner.getInfoMark());
        vidTemplate.setIntro(dbTemplateInner.getIntro());
        vidTemplate.setLang(dbTemplateInner.getLang());
        vidTemplate.setLikecount(dbTemplateInner.getLikecount());
        vidTemplate.setNewflag(dbTemplateInner.getNewflag());
        vidTemplate.setOrderno(dbTemplateInner.getOrderno());
        vidTemplate.setPoints(dbTemplateInner.getPoints());
        vidTemplate.setPreviewtype(dbTemplateInner.getPreviewtype());
        if (all) {
            vidTemplate.setPreviewurl(dbTemplateInner.getPreviewurl());
        }
        vidTemplate.setPublishtime(dbTemplateInner.getPublishtime());
        vidTemplate.setRecommendflag(dbTemplateInner.getRecommendflag());
        vidTemplate.setScenecode(dbTemplateInner.getScenecode());
        vidTemplate.setShowImg(dbTemplateInner.getShowImg());
        vidTemplate.setSubtype(dbTemplateInner.getSubtype());
        vidTemplate.setTcid(dbTemplateInner.getTcid());
        vidTemplate.setTemplateExtend(dbTemplateInner.getTemplateExtend());
        vidTemplate.setTemplateImgLength(dbTemplateInner.getTemplateImgLength());
        vidTemplate.setTemplateTextLength(dbTemplateInner.getTemplateTextLength());
        vidTemplate.setTitle(dbTemplateInner.getTitle());
        vidTemplate.setTtid(dbTemplateInner.getTtid());
        vidTemplate.setType(dbTemplateInner.getType());
        vidTemplate.setVer(dbTemplateInner.getVer());
        vidTemplate.setWidth(dbTemplateInner.getWidth());
        vidTemplate.setTtidLong(dbTemplateInner.getTtidLong());
        vidTemplate.setTestFile(dbTemplateInner.getIsTestFile());
        vidTemplate.setCreatorAddress(dbTemplateInner.getCreatorAddress());
        vidTemplate.setCreatorAvatarUrl(dbTemplateInner.getCreatorAvatarUrl());
        vidTemplate.setCreatorBirthday(dbTemplateInner.getCreatorBirthday());
        vidTemplate.setCreatorCountry(dbTemplateInner.getCreatorCountry());
        vidTemplate.setCreatorExtendInfo(dbTemplateInner.getCreatorExtendInfo());
        vidTemplate.setCreatorGender(dbTemplateInner.getCreatorGender());
        vidTemplate.setCreatorId(dbTemplateInner.getCreatorId());
        vidTemplate.setCreatorLanguage(dbTemplateInner.getCreatorLanguage());
        vidTemplate.setCreatorName(dbTemplateInner.getCreatorName());
    }

    /**
     * Copies a network cache row onto a VidTemplate. The all flag gates event, preview URL and
     * event-from-template-info; every other field listed here is always overwritten.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateNetCache dbTemplateNet, boolean all) {
        vidTemplate.setBiz(dbTemplateNet.getBiz());
        vidTemplate.setAppmaxcode(dbTemplateNet.getAppmaxcode());
        vidTemplate.setAppmincode(dbTemplateNet.getAppmincode());
        vidTemplate.setAticId(dbTemplateNet.getAticId());
        vidTemplate.setAudioFlag(dbTemplateNet.getAudioFlag());
        vidTemplate.setAuthor(dbTemplateNet.getAuthor());
        vidTemplate.setChannel(dbTemplateNet.getChannel());
        vidTemplate.setDowncount(dbTemplateNet.getDowncount());
        vidTemplate.setDownurl(dbTemplateNet.getDownurl());
        vidTemplate.setDuration(dbTemplateNet.getDuration());
        if (all) {
            vidTemplate.setEvent(dbTemplateNet.getEvent());
        }
        vidTemplate.setEventchildno(dbTemplateNet.getEventchildno());
        vidTemplate.setEventno(dbTemplateNet.getEventno());
        vidTemplate.setExtraInfo(dbTemplateNet.getExtraInfo());
        vidTemplate.setFileformat(dbTemplateNet.getFileformat());
        vidTemplate.setFilename(dbTemplateNet.getFilename());
        vidTemplate.setFilesize(dbTemplateNet.getFilesize());
        vidTemplate.setHeight(dbTemplateNet.getHeight());
        vidTemplate.setHotflag(dbTemplateNet.getHotflag());
        vidTemplate.setIcon(dbTemplateNet.getIcon());
        vidTemplate.setId(dbTemplateNet.getId());
        vidTemplate.setInfoMark(dbTemplateNet.getInfoMark());
        vidTemplate.setIntro(dbTemplateNet.getIntro());
        vidTemplate.setLang(dbTemplateNet.getLang());
        vidTemplate.setLikecount(dbTemplateNet.getLikecount());
        vidTemplate.setNewflag(dbTemplateNet.getNewflag());
        vidTemplate.setOrderno(dbTemplateNet.getOrderno());
        vidTemplate.setPoints(dbTemplateNet.getPoints());
        vidTemplate.setPreviewtype(dbTemplateNet.getPreviewtype());
        if (all) {
            vidTemplate.setPreviewurl(dbTemplateNet.getPreviewurl());
        }
        vidTemplate.setPublishtime(dbTemplateNet.getPublishtime());
        vidTemplate.setRecommendflag(dbTemplateNet.getRecommendflag());
        vidTemplate.setScenecode(dbTemplateNet.getScenecode());
        vidTemplate.setShowImg(dbTemplateNet.getShowImg());
        vidTemplate.setSubtype(dbTemplateNet.getSubtype());
        vidTemplate.setTcid(dbTemplateNet.getTcid());
        vidTemplate.setTemplateExtend(dbTemplateNet.getTemplateExtend());
        vidTemplate.setTemplateImgLength(dbTemplateNet.getTemplateImgLength());
        vidTemplate.setTemplateTextLength(dbTemplateNet.getTemplateTextLength());
        vidTemplate.setTemplateCode(dbTemplateNet.getTemplateCode());
        vidTemplate.setTemplateRule(dbTemplateNet.getTemplateRule());
        vidTemplate.setTitle(dbTemplateNet.getTitle());
        vidTemplate.setTitleFromTemplate(dbTemplateNet.getTitleFromTemplate());
        vidTemplate.setTtid(dbTemplateNet.getTtid());
        vidTemplate.setType(dbTemplateNet.getType());
        vidTemplate.setVer(dbTemplateNet.getVer());
        vidTemplate.setWidth(dbTemplateNet.getWidth());
        vidTemplate.setTtidLong(dbTemplateNet.getTtidLong());
        vidTemplate.setExtendFromTemplateInfoCountry(dbTemplateNet.getExtendFromTemplateInfoCountry());
        vidTemplate.setCreatorAddress(dbTemplateNet.getCreatorAddress());
        vidTemplate.setCreatorAvatarUrl(dbTemplateNet.getCreatorAvatarUrl());
        vidTemplate.setCreatorBirthday(dbTemplateNet.getCreatorBirthday());
        vidTemplate.setCreatorCountry(dbTemplateNet.getCreatorCountry());
        vidTemplate.setCreatorExtendInfo(dbTemplateNet.getCreatorExtendInfo());
        vidTemplate.setCreatorGender(dbTemplateNet.getCreatorGender());
        vidTemplate.setCreatorId(dbTemplateNet.getCreatorId());
        vidTemplate.setCreatorLanguage(dbTemplateNet.getCreatorLanguage());
        vidTemplate.setCreatorName(dbTemplateNet.getCreatorName());
        vidTemplate.setTraceId(dbTemplateNet.getTraceId());
        if (all) {
            vidTemplate.setEventFromTemplateInfo(dbTemplateNet.getEventFromTemplateInfo());
        }
    }

    /**
     * Full copy, with all set to true.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateNetCache dbTemplateNet) {
        syncToVidTemplateBean(vidTemplate, dbTemplateNet, true);
    }

    /**
     * Full copy, with all set to true.
     */
    private static void syncToVidTemplateBean(VidTemplate vidTemplate, TemplateInner dbTemplateInner) {
        syncToVidTemplateBean(vidTemplate, dbTemplateInner, true);
    }

    /**
     * Opens a template file through QStyle and fills a local row from it: id, hex ttid, file path,
     * and extra info as a JSON array of the style's external files. Returns 0 on success and -1
     * when opening returns non-zero or anything throws. If the native method is not linked yet,
     * the engine is prepared and the open is retried once; a second link error falls through to
     * the outer catch.
     */
    private static int fillTemplateLocalByQStyle(TemplateLocal local, String templateFilePath) {
        try {
            QStyle qStyle = new QStyle();
            int ret = 0;
            try {
                ret = qStyle.create(templateFilePath, null, 1);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                EngineLoadUtils.prepare(65535);
                ret = qStyle.create(templateFilePath, null, 1);
            }
            if (ret != 0) {
                return -1;
            }
            long ttidLong = qStyle.getID();
            local.setTtidLong(ttidLong);
            local.setTtid(TemplateServiceUtils.longToHex(ttidLong));
            local.setFilePath(templateFilePath);
            // Each external file becomes one JSON object with fileID, subTemplateID and fileName,
            // so a style with two such files gives a two-element array.
            QStyle.QExternalFileInfo[] externalFileInfos = qStyle.getExternalFileInfos();
            try {
                JSONArray jsonArray = new JSONArray();
                if (externalFileInfos != null && externalFileInfos.length > 0) {
                    for (QStyle.QExternalFileInfo item : externalFileInfos) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("fileID", item.fileID);
                        jsonObject.put("subTemplateID", item.subTemplateID);
                        jsonObject.put("fileName", item.fileName);
                        jsonArray.put(jsonObject);
                        // An entry whose fileID equals 3 sets hasThumbnailInXyt, which
                        // fillLocalData later copies onto the VidTemplate.
                        if (item.fileID == 3) {
                            local.setHasThumbnailInXyt(true);
                        }
                    }
                }
                // If building the JSON throws, the row keeps no extra info, yet the method still
                // returns 0.
                local.setExtraInfo(jsonArray.toString());
            } catch (Exception e) {
            }
            return 0;
        } catch (Throwable th) {
            th.printStackTrace();
            AppLogger.info("Template_initAssets", "fillTemplateLocalByQStyle - getDataError:" + templateFilePath);
            return -1;
        }
    }

    private List<String> unZipTemplate(String filePath) {
        // Only paths ending in ".zip", ignoring case, are accepted. The extraction folder is the
        // path with ".zip" removed, so "dl/ABC.zip" unpacks into "dl/ABC".
        if (TextUtils.isEmpty(filePath) || !filePath.toLowerCase().endsWith(".zip")) {
            AppLogger.info("unZipTemplate", "filePath error");
            return null;
        }
        List<String> xytlist = new ArrayList<>();
        ArrayList<String> ttflist = new ArrayList<>();
        List<String> files = null;
        String dir = null;
        try {
            dir = filePath.replace(".zip", "");
            // Making sure the folder exists, deleting it, then creating it again leaves an empty
            // folder, so files from an earlier extraction of the same template do not remain.
            FileUtils.ensureDirectory(dir);
            FileUtils.deleteDirectory(dir);
            FileUtils.ensureDirectory(dir);
            files = ZipUtils.unzip(filePath, dir);
            try {
                FileUtils.deleteFile(filePath);
                AppLog.log(TAG, "    delete1:" + filePath);
            } catch (Exception e) {
                // the archive could not be removed: the unzipped files are still sorted, but nothing is installed
                return null;
            }
        } catch (Exception e) {
            AppLogger.info("unZipTemplate", "unZipFailed");
            e.printStackTrace();
        } finally {
            // This runs even when unzip threw. In that case files is null and nothing is sorted,
            // so the method ends by returning null below.
            if (files != null && !files.isEmpty()) {
                AppLogger.info("unZipTemplate", "=============files============");
                for (String file : files) {
                    AppLogger.info("unZipTemplate", "---:" + file);
                    if (file.toLowerCase().endsWith(".xyt")) {
                        xytlist.add(file);
                    } else if (file.toLowerCase().endsWith(".ttf") || file.toLowerCase().endsWith(".otf")) {
                        ttflist.add(file);
                    }
                }
            }
        }
        // Font files from the archive are copied into the shared font folder under their base
        // names, so a font inside a subfolder lands directly in that folder.
        if (ttflist.size() > 0) {
            for (String fontFilePath : ttflist) {
                FileUtils.ensureDirectory(AppConstants.FONT_DIR);
                FileUtils.copyFile(fontFilePath, AppConstants.FONT_DIR + new File(fontFilePath).getName());
            }
        }
        // No .xyt file means nothing to register; the download then reports result code 2.
        if (xytlist.isEmpty()) {
            return null;
        }
        // The install callbacks do nothing, so the outcome of install does not change which files
        // are registered and returned below.
        XytManager.install(xytlist, new XytInstallListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        // Only files the engine can open become local rows, with the extraction folder as their
        // dirPath; the returned list holds exactly those paths and is compared with the expected
        // .xyt path during download.
        List<String> success = new ArrayList<>();
        for (String xytFile : xytlist) {
            TemplateLocal local = new TemplateLocal();
            local.setDirPath(dir);
            int ret = fillTemplateLocalByQStyle(local, xytFile);
            if (ret == 0) {
                DbManager.getTemplateLocalManager().insertTemplate(local);
                success.add(xytFile);
            }
        }
        return success;
    }

    @Override
    public void refreshTemplateList(final long packageId, final TemplateRefreshListener templateRefreshListener) {
        if (packageId == 0) {
            return;
        }
        final String bizName = "PKG_" + packageId;
        TemplateProxy.fetchPackageTemplates(packageId, "500", "1", String.valueOf(393216), getLanguage(), new RetrofitCallback<TemplatePackage>() {
            @Override
            public void onSuccess(TemplatePackage data) {
                List<TemplateNetCache> storedRows = DbManager.getNetCacheManager().listByBiz(bizName);
                DbManager.getNetCacheManager().deleteList(storedRows);
                List<TemplateNetCache> templateNetCaches = TemplateService2Impl.parseTemplateNetListBean(data, bizName);
                DbManager.getNetCacheManager().saveAll(templateNetCaches);
                if (templateRefreshListener != null) {
                    templateRefreshListener.onNetSuccess(packageId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (templateRefreshListener != null) {
                    templateRefreshListener.onNetFailed();
                }
            }
        });
    }

    @Override
    public void refreshTemplateList(final long packageId, boolean autoRefresh, String cursor, int limit, int offset, int location, boolean isInit, boolean isFree, String preCfg, int versionCode, int flags, long lastTime, boolean isChange, long oldTime, int total, List<String> dataList, boolean isLastPage, String platform, String pkgName, String model, final HomeTemplateRefreshListener templateRefreshListener) {
        if (packageId == 0) {
            return;
        }
        final String bizName = "PKG_" + packageId;
        TemplateProxy.fetchRecommendTemplates(packageId, autoRefresh, cursor, offset, limit, String.valueOf(393216), getLanguage(), location, isInit, preCfg, versionCode, flags, new RecommendTemplateRequestParam().setApplyTopRule(isFree).setRegisterTime(lastTime).setReinstall(isChange).setViewCount(total).setAppFirstOpenTime(oldTime).setLatestVisits(dataList).setExposeClean(isLastPage).setMediaSource(platform).setCampaign(pkgName).setAdset(model).setCloseRecommend(!SharedPrefsUtil.getBoolean("spkey_isPersonalRO_V134", true)), new RetrofitCallback<TemplateProxy.TemplatePackageWrapper>() {
            @Override
            public void onSuccess(final TemplateProxy.TemplatePackageWrapper netData) {
                // Only fresh network data is written to the database, on an executor thread. A
                // cached response skips the write and is only passed on.
                if (!netData.isCache) {
                    AppLogger.debug("TemplateProxy", "TemplateService2Impl# refreshTemplateList # onSuccess 开始在子线程插入数据到数据库 ==== {");
                    ThreadPoolTaskManagerKt.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<TemplateNetCache> storedRows = DbManager.getNetCacheManager().listByBiz(bizName);
                            List<TemplateNetCache> needInsertNetData = TemplateService2Impl.parseTemplateNetListBean(netData.data, bizName);
                            List<TemplateNetCache> needDeleteData = new ArrayList<>();
                            // Merges instead of replacing: only stored rows whose id appears in
                            // the new data are deleted before the new rows are saved. Stored ids
                            // 1, 2 and 3 with new ids 2 and 4 delete row 2, keep 1 and 3, and save
                            // 2 and 4.
                            for (TemplateNetCache newData : needInsertNetData) {
                                for (TemplateNetCache oldData : storedRows) {
                                    if (oldData.getTtidLong() == newData.getTtidLong()) {
                                        needDeleteData.add(oldData);
                                        break;
                                    }
                                }
                            }
                            DbManager.getNetCacheManager().deleteList(needDeleteData);
                            AppLogger.debug("TemplateProxy", "TemplateService2Impl# refreshTemplateList #  总旧数据 [" + storedRows.size() + "] 条 ==== }");
                            AppLogger.debug("TemplateProxy", "TemplateService2Impl# refreshTemplateList #  删除旧数据 [" + needDeleteData.size() + "] 条 ==== }");
                            DbManager.getNetCacheManager().saveAll(needInsertNetData);
                            AppLogger.debug("TemplateProxy", "TemplateService2Impl# refreshTemplateList # onSuccess 子线程插入数据到数据库,完成 [" + needInsertNetData.size() + "] 条 ==== }");
                        }
                    });
                }
                if (templateRefreshListener != null) {
                    // Called straight away with objects parsed from the response; the database
                    // write may still be running, so a list read from the database at this point
                    // can still show old rows.
                    templateRefreshListener.onNetSuccess(packageId, TemplateService2Impl.parseToVidTemplateList(netData.data, bizName, netData.isCache), netData.isCache);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (templateRefreshListener != null) {
                    templateRefreshListener.onNetFailed();
                }
            }
        });
    }

    @Override
    public List<VidTemplate> getVidTemplateList(long packageId) {
        return getVidTemplateList(packageId, true);
    }

    @Override
    public List<VidTemplate> getVidTemplateList(long packageId, boolean all) {
        String bizName = "PKG_" + packageId;
        List<VidTemplate> re = new LinkedList<>();
        List<VidTemplate> re_inner = new LinkedList<>();
        List<VidTemplate> re_net = new LinkedList<>();
        if (!TextUtils.isEmpty(this.vidTemplateBizTypeMap.get(Long.valueOf(packageId)))) {
            List<TemplateInner> listInner = DbManager.getTemplateInnerManager().findByKey(this.vidTemplateBizTypeMap.get(Long.valueOf(packageId)));
            for (TemplateInner item : listInner) {
                VidTemplate vidTemplate = this.singleVidTemplateHashMap.get(Long.valueOf(item.getTtidLong()));
                if (vidTemplate == null) {
                    vidTemplate = new VidTemplate();
                    vidTemplate.setSource(VidTemplate.Source.Inner);
                    this.singleVidTemplateHashMap.put(Long.valueOf(item.getTtidLong()), vidTemplate);
                }
                syncToVidTemplateBean(vidTemplate, item);
                fillLocalData(vidTemplate);
                re_inner.add(vidTemplate);
            }
        }
        List<TemplateNetCache> listNet = DbManager.getNetCacheManager().listByBiz(bizName);
        for (TemplateNetCache item : listNet) {
            VidTemplate vidTemplate = this.singleVidTemplateHashMap.get(Long.valueOf(item.getTtidLong()));
            if (vidTemplate == null) {
                vidTemplate = new VidTemplate();
                vidTemplate.setSource(VidTemplate.Source.Net);
                this.singleVidTemplateHashMap.put(Long.valueOf(item.getTtidLong()), vidTemplate);
            }
            syncToVidTemplateBean(vidTemplate, item);
            fillLocalData(vidTemplate);
            re_net.add(vidTemplate);
            re_inner.remove(vidTemplate);
        }
        if (all) {
            Collections.sort(re_net);
        }
        re.addAll(re_inner);
        re.addAll(re_net);
        return re;
    }

    @Override
    public void requestTemplatePackageList(String model, String cacheModelName, Boolean isShowCache, final ITemplatePackageListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("countryCode", SimCardUtil.getCountryCode(ContextHolder.getContext()));
        params.put("lang", getCommunityLanguage());
        params.put("model", model);
        if (!(cacheModelName == null || TextUtils.isEmpty(cacheModelName))) {
            params.put("groupCodes", cacheModelName);
        }
        params.put("applyTopRule", Boolean.valueOf(isShowCache == null || isShowCache.booleanValue()));
        TemplateProxy.fetchTemplatePackages(params, new RetrofitCallback<TemplatePackageList>() {
            @Override
            public void onSuccess(TemplatePackageList packageList) {
                if (listener != null) {
                    listener.onNetSuccess(packageList);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                if (listener != null) {
                    listener.onNetFailed();
                }
            }
        });
    }

    @Override
    public void postActionReport(String collectionName, @NonNull List<String> data) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("actionType", collectionName);
            params.put("rmdIdList", data);
            params.put("rmdId", "ttid");
            TemplateProxy.reportAction(new JSONObject(params));
        } catch (Exception e) {
        }
    }
}
