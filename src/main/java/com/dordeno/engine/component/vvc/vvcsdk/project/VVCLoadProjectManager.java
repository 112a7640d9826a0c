/*
 * Loads a VVC package into an IVVCProject in stages chained by callbacks. First, loadProject
 * unzips the package and reads its config into configInfo. Next, loadProjectData parses the
 * project and downloads and installs the xyt templates it lists. Then ConfigScanCallback
 * reinstalls the unzipped templates and calls loadVVCPrj to build a VVCProjectService. Scan errors
 * are reported but passed on as success, so only a missing config or a failed final load reaches
 * the caller's onFailure. Alongside, xytReport gathers size, template and video stats once per vvc
 * id. configInfo is one field on the singleton, so a load started before the previous one finishes
 * replaces it.
 */
package com.dordeno.engine.component.vvc.vvcsdk.project;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.dordeno.engine.component.enginebasic.ESSdkManager;
import com.dordeno.engine.component.enginebasic.api.IESDownloader;
import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.vvc.vvcsdk.XySDKClient;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProject;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectLoadCallback;
import com.dordeno.engine.component.vvc.vvcsdk.api.IVVCProjectScanCallback;
import com.dordeno.engine.component.vvc.vvcsdk.database.TemplateDatabase2;
import com.dordeno.engine.component.vvc.vvcsdk.event.VvcEventTracker;
import com.dordeno.engine.component.vvc.vvcsdk.keep.Keep;
import com.dordeno.engine.component.vvc.vvcsdk.model.StringTriple;
import com.dordeno.engine.component.vvc.vvcsdk.model.project.SharePrjInfo;
import com.dordeno.engine.component.vvc.vvcsdk.util.FileUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.EngineUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.PathUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.ThumbnailUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.VeMSize;
import com.dordeno.engine.component.vvc.vvcsdk.util.VvcFileUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.component.ComponentUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.EditorXytUtils;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.project.EditorProject;
import com.dordeno.engine.component.vvc.vvcsdk.util.editor.project.EditorProjectLoader;
import com.dordeno.engine.event.QEventReceiver;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallarix.engine.base.QUtils;
import jallarix.engine.storyboard.QProjectData;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 加载VVC项目管理类
 */
@Keep
public class VVCLoadProjectManager {
    /**
     * Upper bound in seconds for createVVCDocument's wait on parsing; it is multiplied by 1000
     * there to compare with millisecond timestamps.
     */
    private static final int LOAD_TIME_OUT = 10;

    /**
     * Config of the package being loaded. unzipVVC writes it on the caller's thread, and io-thread
     * lambdas read it, hence volatile. It is null before any unzip, when no config was read, and
     * after onDestroy.
     */
    volatile SharePrjInfo configInfo;
    /**
     * Holds the Rx subscriptions the manager starts, so onDestroy can cancel them together.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * When the set is null, which is its state after clearDispose, the subscription is not stored:
     * the work still runs but can no longer be cancelled from here.
     */
    private void addDispose(io.reactivex.disposables.Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void clearDispose() {
        if (disposables != null) {
            // Disposing cancels tracked work that is still running, such as the stats report. The
            // set is then nulled, and only the constructor creates one, so later subscriptions are
            // no longer tracked.
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * 下载xyt文件
     *
     * @param xytUrls  xyt下载链接集合
     * @param callback 扫描项目数据回调
     */
    private void downloadXytList(HashMap<String, String> xytUrls,
                                 IVVCProjectScanCallback callback) {
        // Without a downloader, the scan succeeds without fetching any template.
        IESDownloader downloader = ESSdkManager.getDownloader();
        if (downloader != null) {
            final List<String> xytFiles = new ArrayList<>();
            // One-element array so the anonymous callbacks can share a count. Success and failure
            // both increment it, so the batch completes once every URL has answered. With three
            // URLs where two succeed and one fails, the third answer installs the two downloaded
            // paths.
            final int[] finished = {0};
            for (Map.Entry<String, String> entry : xytUrls.entrySet()) {
                // Captured per entry so the success report carries this download's own duration.
                final long startTime = System.currentTimeMillis();
                VvcEventTracker.getInstance().reportXytDownloadStart(entry.getKey());
                downloader.download(entry.getValue(), new IESDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        finished[0]++;
                        xytFiles.add(filePath);
                        VvcEventTracker.getInstance().reportXytDownloadSuccess(entry.getKey(), System.currentTimeMillis() - startTime);
                        if (finished[0] == xytUrls.size()) {
                            // Fires only when called with a non-empty map and an available
                            // downloader; with a null downloader the callback is invoked directly.
                            installXytList(xytFiles, callback);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        finished[0]++;
                        VvcEventTracker.getInstance().reportXytDownloadFail(entry.getKey(), throwable.getMessage());
                        if (finished[0] == xytUrls.size()) {
                            installXytList(xytFiles, callback);
                        }
                    }
                });
            }
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Private, so the only instance is SingletonHolder.INSTANCE, created when the holder class is
     * first used.
     */
    private VVCLoadProjectManager() {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
    }

    public static class SingletonHolder {
        public static final VVCLoadProjectManager INSTANCE = new VVCLoadProjectManager();

        public static VVCLoadProjectManager getInstance2() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static VVCLoadProjectManager getInstance() {
        return SingletonHolder.getInstance2();
    }

    /**
     * @param xytFileList     xyt文件列表
     * @param xytIdList       xyt id列表
     * @param videoPathList   视频文件路径列表
     * @param vvcId           vvc包id
     * @param vvcPath         vvc路径
     * @param vvcLocalAddress vvc本地路径
     */
    private void getVVCInfo(List<File> xytFileList, List<String> xytIdList, List<String> videoPathList, String vvcId, String vvcPath, String vvcLocalAddress) {
        // Stops when no video file was found, so reportEvent never stores such a package and
        // xytReport scans it again on its next load.
        if (xytFileList == null || xytIdList == null || videoPathList == null || videoPathList.size() == 0) {
            return;
        }
        final HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("vvc_id", vvcId);
        reportMap.put("vvc_path", vvcPath);
        reportMap.put("video_count", String.valueOf(videoPathList.size()));
        // The file sizes and per-video engine probes run on an io thread. reportMap is filled
        // there and handed to reportEvent once the Single succeeds.
        addDispose(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> e) throws Exception {
                long allFileSize = FileUtils.getFilesSize(xytFileList);
                File vvcFile = new File(vvcLocalAddress);
                long vvcSize = 0;
                if (vvcFile.exists()) {
                    vvcSize = vvcFile.length();
                }
                String duplicateXyt = ComponentUtils.join(xytIdList);
                int video720P_up = 0;
                int video720P = 0;
                int video480P = 0;
                int gopTotal = 0;
                // Starting at the extremes lets the first video's gop set both bounds.
                int gopMax = Integer.MIN_VALUE;
                int gopMin = Integer.MAX_VALUE;
                int gopAvg;
                if (videoPathList.size() > 0) {
                    for (String path : videoPathList) {
                        VeMSize size = EngineUtils.getVideoSize(XySDKClient.getInstance().getVEEngine(), path);
                        // The shorter side decides the class. 1920x1080 gives 1080 and counts as
                        // v_720p_up, 1280x720 gives 720 and counts as v_720p, and 854x480 gives
                        // 480 and counts as v_480p.
                        int definition = Math.min(size.width, size.height);
                        if (definition > 720) {
                            video720P_up += 1;
                        } else if (definition > 480) {
                            video720P += 1;
                        } else {
                            video480P += 1;
                        }
                        int gop = QUtils.GetGopTime(XySDKClient.getInstance().getVEEngine(), path);
                        gopTotal += gop;
                        gopMax = Math.max(gop, gopMax);
                        gopMin = Math.min(gop, gopMin);
                    }
                    // Integer average: gops of 1000, 2000 and 4000 total 7000 and give 2333.
                    gopAvg = gopTotal / videoPathList.size();
                } else {
                    gopAvg = 0;
                    gopMax = 0;
                    gopMin = 0;
                }
                reportMap.put("vvc_size", String.valueOf(vvcSize));
                reportMap.put("duplicate_size", String.valueOf(allFileSize));
                reportMap.put("duplicate_xyt", duplicateXyt);
                reportMap.put("v_720p_up", String.valueOf(video720P_up));
                reportMap.put("v_720p", String.valueOf(video720P));
                reportMap.put("v_480p", String.valueOf(video480P));
                reportMap.put("gop_avg", String.valueOf(gopAvg));
                reportMap.put("gop_max", String.valueOf(gopMax));
                reportMap.put("gop_min", String.valueOf(gopMin));
                e.onSuccess(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(done -> reportEvent(reportMap, vvcId, vvcPath, vvcLocalAddress), Throwable::printStackTrace));
    }

    /**
     * Installs whatever was downloaded. Both outcomes report scan success, so a template that
     * fails to install does not stop the load.
     */
    private void installXytList(List<String> xytFiles,
                                final IVVCProjectScanCallback callback) {
        EditorXytUtils.installXyt(xytFiles, new XytInstallListener() {
            @Override
            public void onFailed(int error, String failLog) {
                callback.onSuccess();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Final stage: builds the project on an io thread and reports to the callback on the main
     * thread. Every outcome ends in onDestroy, which cancels tracked work and clears configInfo,
     * so configInfo is only usable until this result is delivered.
     */
    final void loadVVCPrj(IVVCProjectLoadCallback callback) {
        addDispose(loadProject().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(project -> {
                    if (callback != null) {
                        if (project == null) {
                            callback.onFailure(new IllegalArgumentException());
                        } else {
                            callback.onSuccess(project);
                        }
                    }
                    onDestroy();
                }, throwable -> {
                    // Error code 304 marks a failed final load in the key-node report.
                    VvcEventTracker.getInstance().reportKeyNode("vvc_load",
                            "2",
                            System.currentTimeMillis(),
                            304,
                            throwable.getMessage());
                    if (callback != null) {
                        callback.onFailure(throwable);
                    }
                    onDestroy();
                }));
    }

    private void onDestroy() {
        clearDispose();
        this.configInfo = null;
    }

    /**
     * Creating the service starts its SourceOperateManager. The loop then polls isParseDataFinish
     * every 500 ms, blocking the io thread that runs loadProject's map. After more than 10000 ms,
     * the loop stops and the service is returned whether or not parsing is done. An exception,
     * including an interrupt during sleep, also ends the wait and returns whatever was built so
     * far.
     */
    private IVVCProject createVVCDocument(EditorProject editorProject) {
        VVCProjectService service = null;
        try {
            long start = System.currentTimeMillis();
            service = new VVCProjectService(editorProject);
            while (true) {
                Thread.sleep(500);
                if (service.isParseDataFinish()) {
                    break;
                } else {
                    long time = System.currentTimeMillis();
                    if (time - start > LOAD_TIME_OUT * 1000) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return service;
    }

    /**
     * Loads the full project from the unzipped files, not reusing the scan-stage parse, then sets
     * its path and copies the config's edit specs into an ArrayMap before wrapping it. It reads
     * configInfo when subscribed, which ConfigScanCallback checks just before.
     */
    private Observable<IVVCProject> loadProject() {
        return Observable
                .<EditorProject>create(emitter -> {
                    EditorProject project = EditorProjectLoader.loadProject(configInfo.filePaths, configInfo.prjPath);
                    if (project != null && project.isValid()) {
                        project.projectPath = configInfo.prjPath;
                        project.editSpecMap = new ArrayMap<>(configInfo.editorSpecs);
                        emitter.onNext(project);
                    } else {
                        emitter.onError(new IllegalArgumentException(project != null ? project.errorMessage : ""));
                    }
                    emitter.onComplete();
                })
                .map(editorProject -> createVVCDocument(editorProject));
    }

    /**
     * Inserting the vvc id into the download table is what makes xytReport skip this package next
     * time; an empty map leaves it unrecorded.
     */
    private void reportEvent(HashMap<String, String> reportMap, String vvcId, String vvcPath, String vvcLocalAddress) {
        if (reportMap != null && reportMap.size() > 0) {
            TemplateDatabase2.getInstance().getDownloadDao().insert(new StringTriple(vvcId, vvcPath, vvcLocalAddress));
            QEventReceiver.reportEvent("Dev_ES_VVC_File_Info", reportMap);
        }
    }

    /**
     * 扫描xyt文件列表
     *
     * @param path          xyt文件所在文件夹
     * @param xytFileList   xyt文件列表
     * @param xytIdList     xyt id列表
     * @param videoPathList 视频文件路径列表
     */
    private void scanXytDir(String path, List<File> xytFileList, List<String> xytIdList,
                            List<String> videoPathList) {
        // Walks the tree recursively. Zip files with a readable template id go to the first two
        // lists, kept at the same index, and .vvc-named files go to videoPathList. Other files are
        // ignored.
        File templateDir = new File(path);
        if (templateDir.exists() && templateDir.isDirectory()) {
            File[] files = templateDir.listFiles();
            // listFiles returns null on an I/O error, and such a folder is then skipped.
            if (files == null) {
                return;
            }
            for (File f : files) {
                // The zip check comes first, so a zip file is never listed as a video.
                if (FileUtils.isZipFile(f)) {
                    String templateId = EditorXytUtils.getXytId(f.getAbsolutePath());
                    // Zips without a readable template id are left out of both lists, which keeps
                    // the two lists aligned by index.
                    if (!TextUtils.isEmpty(templateId)) {
                        xytFileList.add(f);
                        xytIdList.add(templateId);
                    }
                } else if (PathUtils.isVvcFile(PathUtils.getFileName(f.getAbsolutePath()))) {
                    videoPathList.add(f.getAbsolutePath());
                } else if (f.isDirectory()) {
                    scanXytDir(f.getAbsolutePath(), xytFileList, xytIdList, videoPathList);
                }
            }
        }
    }

    /**
     * 解压VVC文件
     *
     * @param vvcUnzipPath vvc文件在手机上的地址
     */
    private void unzipVVC(String vvcUnzipPath) {
        if (TextUtils.isEmpty(vvcUnzipPath)) {
            return;
        }
        // A .vvc file path is mapped to its unzip folder; any other path is used as given. The
        // result becomes outPath, the root that is later scanned for stats and reloaded for
        // templates.
        if (vvcUnzipPath.endsWith(".vvc")) {
            vvcUnzipPath = VvcFileUtils.getUnzipPath(vvcUnzipPath);
        }
        if (TextUtils.isEmpty(vvcUnzipPath)) {
            // Code 301 marks an unzip path that could not be derived.
            VvcEventTracker.getInstance().reportKeyNode("vvc_unzip",
                    "2",
                    System.currentTimeMillis(),
                    301,
                    "unzip vvc error");
        }
        List<String> allFiles = VvcFileUtils.unzipFiles(vvcUnzipPath);
        // configInfo comes from the config among the unzipped files and stays null when none is
        // read; loadProjectData treats that as failure.
        configInfo = VvcFileUtils.readConfigInfo(allFiles);
        String projectPath = VvcFileUtils.findProjectPath(allFiles);
        if (configInfo != null) {
            configInfo.filePaths = allFiles;
            configInfo.prjPath = projectPath;
            configInfo.outPath = vvcUnzipPath;
        }
    }

    /**
     * 上报事件
     *
     * @param vvcUnzipPath    解压后文件夹
     * @param vvcId           vvc包id
     * @param vvcPath         vvc路径
     * @param vvcLocalAddress vvc本地地址
     */
    final void xytReport(final String vvcId,
                         final String vvcPath,
                         final String vvcUnzipPath,
                         final String vvcLocalAddress) {
        addDispose(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Boolean> emitter) throws Exception {
                // A missing row in the download table means this vvc id has not been reported yet.
                emitter.onSuccess(TemplateDatabase2.getInstance().getDownloadDao().query(vvcId) == null);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(notReported -> {
            if (notReported) {
                final List<File> xytFileList = new ArrayList<>();
                final List<String> xytIdList = new ArrayList<>();
                final List<String> videoPathList = new ArrayList<>();
                // The scan and the start of the stats work run in this subscriber, still on the io
                // thread.
                scanXytDir(vvcUnzipPath, xytFileList, xytIdList, videoPathList);
                getVVCInfo(xytFileList, xytIdList, videoPathList, vvcId, vvcPath, vvcLocalAddress);
            }
        }, Throwable::printStackTrace));
    }

    /**
     * 加载vvc文件
     *
     * @param vvcDownloadPath vvc文件本地路径
     * @param vvcId           vvc文件id
     * @param vvcPath         vvc路径
     * @param callback        加载回调
     */
    public void loadProject(String vvcDownloadPath, final String vvcId,
                            final String vvcPath,
                            final IVVCProjectLoadCallback callback) {
        // Without a callback nothing is loaded, since no result could be delivered.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(vvcDownloadPath)) {
            callback.onFailure(new IllegalArgumentException("vvcFilePath is null!"));
            return;
        }
        // The local file path is both the unzip source and, through ConfigScanCallback, the
        // address whose size the stats report.
        loadProjectData(vvcDownloadPath, vvcId, vvcPath, new ConfigScanCallback(this, callback, vvcId, vvcPath, vvcDownloadPath));
    }

    /**
     * 扫描项目数据
     *
     * @param vvcUnzipPath vvc文件路径
     * @param vvcId        vvc文件id
     * @param vvcPath      vvc路径
     * @param callback     扫描回调
     */
    public void loadProjectData(String vvcUnzipPath, final String vvcId,
                                final String vvcPath,
                                final IVVCProjectScanCallback callback) {
        // The tracker ids are set before the null check, so later events from this request carry
        // this package's id and path.
        VvcEventTracker.getInstance().setVvcId(vvcId);
        VvcEventTracker.getInstance().setVvcPath(vvcPath);
        if (callback == null) {
            return;
        }
        // Runs on the caller's thread, so unzipping blocks it; configInfo must be set here because
        // the parse below reads its prjPath.
        unzipVVC(vvcUnzipPath);
        if (configInfo == null) {
            callback.onFailure(new IllegalArgumentException("configInfo is null!"));
            return;
        }
        // Parses only to read the template ids: the project is released right after, and
        // loadVVCPrj loads it again later.
        addDispose(Observable.<EditorProject>create(emitter -> {
            EditorProject project = EditorProjectLoader.parseProject(configInfo.prjPath);
            if (project != null && project.isValid()) {
                emitter.onNext(project);
            } else {
                emitter.onError(new IllegalArgumentException(project != null ? project.errorMessage : ""));
            }
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(project -> {
                    QStoryboard storyboard = project.storyboard;
                    if (storyboard == null) {
                        callback.onSuccess();
                        return;
                    }
                    // The data is fetched before release because the storyboard belongs to the
                    // project being released.
                    QProjectData data = storyboard.fetchProjectData();
                    project.release();
                    if (data == null) {
                        callback.onSuccess();
                        return;
                    }
                    // Each early exit reports success: with no storyboard, data or template ids,
                    // there is nothing to fetch and the load moves on.
                    long[] templateIds = data.templates;
                    if (templateIds == null || templateIds.length == 0) {
                        VvcEventTracker.getInstance().reportXytCount(0, 0);
                        callback.onSuccess();
                        return;
                    }
                    // Only ids that have a URL are downloaded. reportXytCount pairs the total
                    // number of ids with the number of downloadable ones, so 5 ids with 3 URLs
                    // report (5, 3).
                    final HashMap<String, String> templateUrlMap = ThumbnailUtils.getXytDownloadUrls(templateIds);
                    if (templateUrlMap == null || templateUrlMap.size() == 0) {
                        VvcEventTracker.getInstance().reportXytCount(templateIds.length, 0);
                        callback.onSuccess();
                        return;
                    }
                    VvcEventTracker.getInstance().reportXytCount(templateIds.length, templateUrlMap.size());
                    downloadXytList(templateUrlMap, callback);
                }, throwable -> {
                    // Code 302 marks a failed scan, yet the callback still gets success so that
                    // the final load is attempted.
                    VvcEventTracker.getInstance().reportKeyNode("vvc_scan",
                            "2",
                            System.currentTimeMillis(),
                            302,
                            throwable.getMessage());
                    callback.onSuccess();
                }));
    }
}
