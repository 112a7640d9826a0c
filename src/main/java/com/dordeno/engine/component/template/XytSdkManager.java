/*
 * Singleton that installs, scans, deletes and queries .xyt template records. init2 loads shared
 * preferences, the app version code and the DAO holder once; database access then goes through the
 * holder's DAO, which is null until XytDaoHolder.init has run. Install, scan and uninstall work is
 * queued on one single-thread executor, so tasks run in submission order and never overlap, and
 * results reach XytInstallListener through postResultInternal on the main looper. Each file is
 * parsed by buildXytInfo, and installXytFiles decides which parsed records replace stored ones.
 */
package com.dordeno.engine.component.template;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dordeno.engine.component.template.constants.XytConstant;
import com.dordeno.engine.component.template.db.IXytInfoDao;
import com.dordeno.engine.component.template.model.FromType;
import com.dordeno.engine.component.template.model.XytEngineInfo;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.engine.component.template.sp._XytSharedPref;
import com.dordeno.engine.component.template.task.ScanAssetsRunnable;
import com.dordeno.engine.component.template.task.ScanRootDirRunnable;
import com.dordeno.engine.component.template.task.XytThreadFactory;
import com.dordeno.engine.component.template.util._QStyleUtil;
import com.dordeno.engine.component.template.util._XytFileUtil;
import com.dordeno.engine.component.template.util._XytUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * 模板安装、扫描与查询管理，单例
 */
public class XytSdkManager {
    /**
     * 返回成功
     */
    public final static int CODE_SUCCESS = 0;
    public final static int CODE_ERROR_101 = 101;
    public final static int CODE_ERROR_102 = 102;
    /**
     * The install tasks send this code for a missing holder, a thrown exception or any failed
     * path, not only for init problems.
     */
    public final static int CODE_INIT_FAILURE = 103;

    public final static String TAG = "b";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public volatile static XytSdkManager instance;
    /**
     * Static guard for init2; once it is true, later init2 calls do nothing.
     */
    public static boolean initialized;
    public XytDaoHolder daoHolder;
    /**
     * App version code read at init; LocalInstallTask compares it with the last saved value to
     * decide whether to reinstall bundled templates.
     */
    public long versionCode;
    /**
     * One worker thread, so queued tasks run strictly in order: an async DAO init sent by initDao
     * finishes before any install task queued after it starts.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor(new XytThreadFactory());
    /**
     * Callbacks are posted through this handler so listeners always run on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static XytSdkManager getInstance() {
        if (instance == null) {
            synchronized (XytSdkManager.class) {
                if (instance == null) {
                    instance = new XytSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * init
     *
     * @param context
     * @param isAsync 数据库是否在后台线程异步创建
     */
    public void init2(Context context, boolean isAsync) {
        if (!initialized) {
            synchronized (XytSdkManager.class) {
                if (!initialized) {
                    long start = System.currentTimeMillis();
                    _XytSharedPref.getInstance().init(context.getApplicationContext());
                    versionCode = _XytUtil.getVersionCode(context.getApplicationContext());
                    // With isAsync, the DAO is created on the executor, so until that task runs,
                    // getDao returns null for queries made on other threads.
                    initDao(context, isAsync);
                    // Set as soon as initDao returns, which with isAsync is before the DAO exists.
                    initialized = true;
                    log("XytSdkManager init cost = " + (System.currentTimeMillis() - start) + "ms");
                }
            }
        }
    }

    public final void initDao(final Context context, boolean isAsync) {
        // A new holder is assigned before its init runs, so getDao returns the holder's null DAO
        // in the meantime instead of a null holder.
        daoHolder = new XytDaoHolder();
        if (isAsync) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    daoHolder.init(context);
                }
            });
        } else {
            daoHolder.init(context);
        }
    }

    /**
     * 解析 xyt 文件并写入数据库，解析失败的路径加入 failList
     */
    public void installXytFiles(List<String> xytPathList, FromType fromType, List<String> failList) {
        List<XytInfo> localInfoList = new ArrayList<>();

        for (String xytFilePath : xytPathList) {
            // Only .xyt paths are parsed; other entries, such as non-template files unpacked from
            // a zip, are skipped without being added to failList.
            if (!xytFilePath.endsWith(".xyt")) {
                continue;
            }
            //过滤 macOS 生成的文件
            if (XytConstant.isFilePathContainsMacOs(xytFilePath)) {
                continue;
            }
            // A null result means no engine extension info could be read from the file, which
            // counts as a failure.
            XytInfo localXytInfo = buildXytInfo(xytFilePath, null, fromType);
            if (localXytInfo == null) {
                failList.add(xytFilePath);
            } else {
                localInfoList.add(localXytInfo);
            }
        }
        // If the DAO is not ready, the parsed records are dropped, and failList holds only the
        // parse failures.
        IXytInfoDao dao = getDao();
        if (dao != null) {
            List<XytInfo> replaceList = new ArrayList();
            for (XytInfo info : localInfoList) {
                XytInfo storedInfo = dao.queryByTtid(info.ttidLong);
                // A record is written when no entry exists for its ttid, when its version is
                // newer, or when the same ttid now sits at another path. E.g. stored version 2 at
                // /t/a.xyt and parsed version 2 at /t/a.xyt is skipped, but parsed version 3 there
                // is written.
                if (storedInfo == null || storedInfo.version < info.version || !storedInfo.filePath.equals(info.filePath)) {
                    replaceList.add(info);
                }
            }
            // All changed records are written in one transaction; an empty list is still passed.
            dao.insertOrReplaceInTx(replaceList);
        }
    }

    /**
     * xytZipPath可能是 assets_android:// 路径，也可能是文件绝对路径
     */
    public void installPath(String xytZipPath, FromType fromType, XytInstallListener listener) {
        log("install xytZipPath=" + xytZipPath);
        // Queued behind any earlier task; the listener fires once, after all paths are handled.
        executor.execute(new PathInstallTask(xytZipPath, listener, fromType));
    }

    public void installPaths(List<String> xytPathList, FromType fromType, XytInstallListener listener) {
        log("install xytZipPath=" + xytPathList);
        executor.execute(new PathInstallTask(xytPathList, listener, fromType));
    }

    public void uninstall(long ttid, XytInstallListener listener) {
        executor.execute(new UninstallTask(ttid, listener));
    }

    public void updateXytInfoList(final List<XytInfo> xytInfoList) {
        if (xytInfoList != null && !xytInfoList.isEmpty()) {
            IXytInfoDao dao = getDao();
            if (dao == null) {
                return;
            }
            try {
                dao.updateXytInfoList(xytInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void scanAssetsDir(AssetManager am, String dirRelativePath, XytInstallListener listener) {
        executor.execute(new ScanAssetsRunnable(am, dirRelativePath, listener));
    }

    public void scanSdcardRoot(String rootDirPath, XytInstallListener listener) {
        executor.execute(new ScanRootDirRunnable(rootDirPath, FromType.SDCard, listener));
    }

    public void scanDevDir(String folderPath, XytInstallListener listener) {
        executor.execute(new ScanRootDirRunnable(folderPath, FromType.DEV, listener));
    }

    public void installLocal(List<String> pathList, boolean isDefault, XytInstallListener listener) {
        // pathList must not be null, because its size is read here on the caller's thread.
        log("install Local=" + pathList.size() + ", isDftTemplate = " + isDefault);
        executor.execute(new LocalInstallTask(pathList, isDefault, listener));
    }

    public int deleteByPaths(List<String> pathList) {
        IXytInfoDao dao = getDao();
        if (dao == null) {
            return 0;
        }

        List<XytInfo> deletedList = new ArrayList<>();
        for (String path : pathList) {
            // Only paths with a stored record are collected for deletion.
            XytInfo xytInfo = dao.queryByPath(path);
            if (xytInfo != null) {
                deletedList.add(xytInfo);
            }
        }

        dao.deleteXytInfoList(deletedList);
        return 0;
    }

    /**
     * 生成模板文件信息：1.文件名 2.文件路径 3.创建时间 4.扩展信息 5.样式信息
     */
    public final XytInfo buildXytInfo(String xytFilePath, String xytZipTtid, FromType fromType) {
        XytInfo info = new XytInfo();
        info.xytZipttId = xytZipTtid;
        info.filePath = xytFilePath;

        // Keeps the text after the last separator: /sdcard/t/a.xyt gives a.xyt, and a path with no
        // separator stays whole because lastIndexOf returns -1 and the substring starts at 0.
        info.fileName = xytFilePath.substring(xytFilePath.lastIndexOf(File.separator) + 1);
        // createTime is the time of parsing, not the file's own time.
        info.createTime = System.currentTimeMillis();

        // 获取xmp 扩展信息
        XytEngineInfo extInfo = _QStyleUtil.getXytExtInfo(info.filePath);
        if (extInfo != null) {
            info.templateType = extInfo.templateType;
            info.extraInfo = extInfo.extraInfo;
            info.title = extInfo.title;
            info.catagoryID = extInfo.catagoryID;
            info.version = extInfo.version;
            info.layoutFlag = extInfo.layoutFlag;
            info.streamWidth = extInfo.streamWidth;
            info.streamHeight = extInfo.streamHeight;
            info.needDownload = extInfo.needDownload;
            info.configureCount = extInfo.configureCount;
            try {
                if (extInfo.subPasterIds != null) {
                    // Stored as JSON array text; if the ids are absent or can't be turned into a
                    // JSONArray, an empty string is stored instead.
                    info.subPasterId = new JSONArray(extInfo.subPasterIds).toString();
                } else {
                    info.subPasterId = "";
                }
            } catch (Throwable e) {
                info.subPasterId = "";
            }

            // The hex form is derived from the numeric id, so both forms describe the same
            // template.
            info.ttidHexStr = _XytUtil.ttidLongToHex(extInfo.ttidLong);
            info.ttidLong = extInfo.ttidLong;

            // fromType must not be null, because value() is called on it here.
            info.fromType = fromType.value();

        } else {
            return null;
        }
        return info;
    }

    public HashMap<String, XytInfo> queryAllPathOnly() {
        IXytInfoDao dao = getDao();
        if (dao == null) {
            // Returns null, not an empty map, when the DAO is not ready; migrate checks for this.
            return null;
        }
        return dao.queryAllPathOnly();
    }

    public HashMap<Long, XytInfo> queryAllTtidOnly() {
        IXytInfoDao dao = getDao();
        if (dao == null) {
            return null;
        }
        return dao.queryAllTtidOnly();
    }

    public XytInfo queryByTtid2(long ttid) {
        IXytInfoDao dao = getDao();
        if (dao == null) {
            return null;
        }
        return dao.queryByTtid(ttid);

    }

    public XytInfo queryByPath2(String path) {
        IXytInfoDao dao = getDao();
        if (dao == null) {
            return null;
        }
        return dao.queryByPath(path);
    }

    public List<XytInfo> queryGroup(long ttid) {
        List<XytInfo> rst = new ArrayList<>();
        XytInfo info = queryByTtid2(ttid);
        if (info == null) {
            return rst;
        }
        IXytInfoDao dao = getDao();
        if (dao == null) {
            return rst;
        }
        // Group membership is a substring test against this directory: for dir /s/pack, both
        // /s/pack/a.xyt and /s/pack/sub/b.xyt match.
        String dir = new File(info.filePath).getParent();
        HashMap<String, XytInfo> all = dao.queryAllPathOnly();
        for (String path : all.keySet()) {
            if (path.contains(dir)) {
                rst.add(all.get(path));
            }
        }
        return rst;
    }

    public IXytInfoDao getDao() {
        if (daoHolder != null) {
            return daoHolder.getDao();
        }
        return null;
    }

    public boolean isInstalled(long ttid) {
        IXytInfoDao dao = getDao();
        return dao != null && dao.queryByTtid(ttid) != null;
    }

    /**
     * Prefix for a path inside the app's assets instead of on storage; PathInstallTask skips the
     * file-exists check for such paths.
     */
    private final static String ASSET_ANDROID_PATH = "assets_android://";

    public final boolean isAssetsPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return filePath.startsWith(ASSET_ANDROID_PATH) && filePath.endsWith(".xyt");
    }

    /**
     * Deletes the template file first and then its record; any throwable is swallowed, so success
     * is posted whatever happened.
     */
    public class UninstallTask implements Runnable {
        public long ttid;
        public XytInstallListener listener;

        public UninstallTask(long ttid, XytInstallListener listener) {
            this.ttid = ttid;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                XytInfo info = queryByTtid2(ttid);
                if (info != null) {
                    _XytFileUtil.deleteFile(info.filePath);
                    IXytInfoDao dao = getDao();
                    if (dao != null) {
                        dao.deleteXytInfo(info);
                    }
                }
            } catch (Throwable e) {
            }
            postResultInternal(listener, CODE_SUCCESS, null);
        }
    }

    public class PathInstallTask implements Runnable {
        public List<String> paths;
        public XytInstallListener listener;
        public FromType fromType;

        public PathInstallTask(List<String> paths, XytInstallListener listener, FromType fromType) {
            this.paths = paths;
            this.listener = listener;
            this.fromType = fromType;
        }

        /**
         * The single-path form wraps the path in a one-element list so that run handles both forms
         * the same way.
         */
        public PathInstallTask(String path, XytInstallListener listener, FromType fromType) {
            this.paths = new ArrayList<>();
            this.paths.add(path);
            this.listener = listener;
            this.fromType = fromType;
        }

        @Override
        public void run() {
            long t0 = System.currentTimeMillis();
            List<String> xytPaths = new ArrayList<>();
            List<String> zipPaths = new ArrayList<>();
            ArrayList<String> failPathList = new ArrayList<String>();
            try {

                for (String path : paths) {
                    // Empty paths and storage paths that don't exist are skipped without being
                    // reported as failures; asset paths skip the existence check.
                    if (TextUtils.isEmpty(path) || (!path.startsWith(ASSET_ANDROID_PATH) && !new File(path).exists())) {
                        continue;
                    }
                    // Reads daoHolder directly, so init2 must have run and the DAO must exist;
                    // otherwise the NullPointerException is caught below and reported as
                    // CODE_INIT_FAILURE. A .xyt already recorded at the same path is skipped, not
                    // reinstalled.
                    if (path.endsWith(".xyt") && daoHolder.getDao().queryByPath(path) == null) {
                        xytPaths.add(path);
                    } else if (path.endsWith(".zip")) {
                        // 若为zip包，先解压，接着遍历文件夹，找到对应的 xyt文件进行安装
                        try {
                            String unzipPath = _XytFileUtil.getParentPath(path, ".zip");
                            ArrayList<String> unzipList = _XytFileUtil.UnZipFolder(path, unzipPath);
                            if (unzipList != null) {
                                // Every unpacked entry is queued, and installXytFiles later
                                // ignores those that don't end in .xyt.
                                xytPaths.addAll(unzipList);
                            }
                            // Only zips that unpacked without throwing are deleted later; a zip
                            // that fails is kept and reported.
                            zipPaths.add(path);
                        } catch (Throwable ex) {
                            log("unzip error: path = " + path + ", exception = " + ex.getMessage());
                            failPathList.add(path);
                            ex.printStackTrace();
                        }
                    }
                }
                // Files that can't be parsed are added to failPathList next to the failed zips.
                installXytFiles(xytPaths, fromType, failPathList);
                for (String zipPath : zipPaths) {
                    _XytFileUtil.deleteFile(zipPath);
                }
            } catch (Exception e) {
                log("xyt install error: exception = " + e.getMessage());
                e.printStackTrace();
                // An unexpected exception ends the task early: zips are not deleted and the
                // collected fail list is not reported.
                postResultInternal(listener, CODE_INIT_FAILURE, e.getMessage());
                return;
            } finally {
                log("xyt install cost =" + (System.currentTimeMillis() - t0) + "ms, filePathList.size=" + paths.size());
            }

            // Any single failure makes the whole batch report CODE_INIT_FAILURE, with the failed
            // paths in the message, even if other paths were installed.
            if (failPathList.size() > 0) {
                postResultInternal(listener, CODE_INIT_FAILURE, "failPaths: " + failPathList);
            } else {
                postResultInternal(listener, CODE_SUCCESS, null);
            }
        }
    }

    /**
     * Reinstalls bundled asset templates for one set, default or not, only when the app version
     * code changed since that set was last saved.
     */
    public class LocalInstallTask implements Runnable {
        public List<String> paths;
        public boolean isDefault;
        public XytInstallListener listener;

        public LocalInstallTask(List<String> paths, boolean isDefault, XytInstallListener listener) {
            this.paths = paths;
            this.isDefault = isDefault;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Example: a saved value of 41 with a current value of 42 runs the install, while 42
            // and 42 reports success without touching the database.
            long dbVersionCode = _XytSharedPref.getInstance().getLastVersionCode(isDefault);
            if (versionCode == dbVersionCode) {
                log("install Local same version,skip");
                postResultInternal(listener, CODE_SUCCESS, null);
                return;
            }

            // This check comes after the version test, so a matching version reports success even
            // before init2.
            if (daoHolder == null) {
                log("init failure");
                postResultInternal(listener, CODE_INIT_FAILURE, "init failure");
                return;
            }

            List<XytInfo> localInfoList = new ArrayList<>();
            for (String xytFilePath : paths) {
                //只处理assets 路径下的xyt
                if (!isAssetsPath(xytFilePath)) {
                    continue;
                }

                XytInfo localXytInfo = buildXytInfo(xytFilePath, null, FromType.Local);
                if (localXytInfo != null) {
                    // Tags each record with its set so that the delete step on a later run can
                    // find it.
                    localXytInfo.setTemplateDefault(isDefault);
                    localInfoList.add(localXytInfo);
                }
            }

            IXytInfoDao dao = getDao();
            if (dao != null) {

                // Deletes every Local record of the same set and inserts this run's list, so
                // assets no longer listed disappear; records from the other set or other sources
                // stay.
                HashMap<Long, XytInfo> all = dao.queryAllTtidOnly();
                ArrayList<XytInfo> deleteList = new ArrayList<>();
                for (XytInfo storedInfo : all.values()) {
                    if (storedInfo.fromType == FromType.Local.value() && isDefault == storedInfo.isTemplateDefault()) {
                        deleteList.add(storedInfo);
                    }
                }
                dao.deleteXytInfoList(deleteList);
                dao.insertOrReplaceInTx(localInfoList);

                log("InstallLocalRun total=" + paths.size()
                        + ",delete=" + deleteList.size() + ",install=" + localInfoList.size());

                // The version is saved only when the DAO was available, so a run without a DAO is
                // tried again on the next call.
                _XytSharedPref.getInstance().saveLastVersion(isDefault, versionCode);
            }

            // Success is posted even when the DAO was missing and nothing was written.
            postResultInternal(listener, CODE_SUCCESS, null);
        }
    }


    /**
     * Without a listener nothing is posted. CODE_SUCCESS maps to onSuccess, and any other code
     * maps to onFailed with the same code and message.
     */
    public final void postResultInternal(final XytInstallListener listener, final int
            errorCode, final String message) {
        log("post errorCode=" + errorCode);
        if (null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (errorCode == CODE_SUCCESS) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(errorCode, message);
                    }
                }
            });

        }
    }

    public final void log(String msg) {
    }


}
