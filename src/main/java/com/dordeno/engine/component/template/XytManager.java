/*
 * Static public entry point for templates. Nearly every method forwards to the XytSdkManager
 * singleton, to _SdkManager or to the style and id utilities, so callers never handle the
 * singleton directly. init must run first: until the DAO exists, the queries return null, false or
 * an empty group list. Install, scan and uninstall calls are queued on the manager's single
 * background thread and report through XytInstallListener on the main thread. Queries, delete,
 * update and migrate run on the calling thread.
 */
package com.dordeno.engine.component.template;

import android.content.Context;
import android.content.res.AssetManager;

import com.dordeno.engine.component.template.keep.Keep;
import com.dordeno.engine.component.template.model.FromType;
import com.dordeno.engine.component.template.model.XytExtraInfo;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.engine.component.template.util._QStyleUtil;
import com.dordeno.engine.component.template.util._XytUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jallarix.engine.base.QStyle;

@Keep
public class XytManager {

    public static HashMap<Long, XytInfo> getAll() {
        return XytSdkManager.getInstance().queryAllTtidOnly();
    }

    public static HashMap<String, XytInfo> getAllPathOnly() {
        return XytSdkManager.getInstance().queryAllPathOnly();
    }

    public static void init(Context context) {
        // Defaults to synchronous database setup, so queries are accurate as soon as this call
        // returns.
        init(context, false);
    }

    /**
     * 初始化
     *
     * @param context context
     * @param isAsync 数据库是否在后台线程异步创建，异步时在创建完成前调用
     *                getAll、getXytInfo 等数据库查询接口，结果会不准。
     */
    public static void init(Context context, boolean isAsync) {
        // Calls after the first completed init are ignored by the manager.
        XytSdkManager.getInstance().init2(context, isAsync);
    }

    /**
     * 扫描开发目录并安装其中的模板
     */
    public static void scanDevDir(String path, XytInstallListener listener) {
        // Same scan runnable as scanTemplateRoot, but the entries are recorded with FromType.DEV.
        XytSdkManager.getInstance().scanDevDir(path, listener);
    }


    /**
     * 扫描 assets 目录并安装其中的模板
     *
     * @param assetManager asset manager
     * @param assetsPath   assets文件路径
     */
    public static void scanAssetsDir(AssetManager assetManager, String assetsPath, XytInstallListener listener) {
        XytSdkManager.getInstance().scanAssetsDir(assetManager, assetsPath, listener);
    }


    /**
     * 指定sdcard 模板根路径，扫描并安装
     *
     * @param templateRootDirPath 模板根目录
     */
    public static void scanTemplateRoot(String templateRootDirPath, XytInstallListener listener) {
        XytSdkManager.getInstance().scanSdcardRoot(templateRootDirPath, listener);
    }

    /**
     * 安装 assets 中的模板
     */
    public static void installAsset(List<String> assetPathList, XytInstallListener listener) {
        // isDefault is false here, so these records form a set kept apart from the default asset
        // set in _SdkManager. The run is skipped when the app version code equals the one last
        // saved for this set.
        XytSdkManager.getInstance().installLocal(assetPathList, false, listener);
    }


    /**
     * 安装单个路径，可以是 xyt 文件或 zip 包
     */
    public static void install(String path, XytInstallListener listener) {
        XytSdkManager.getInstance().installPath(path, FromType.SDCard, listener);
    }


    /**
     * 批量安装路径，可以是 xyt 文件或 zip 包
     */
    public static void install(List<String> xytPathArray, XytInstallListener listener) {
        // All paths go through one background task: .xyt files already recorded at the same path
        // are skipped, and zip packages are unpacked, installed and then deleted.
        XytSdkManager.getInstance().installPaths(xytPathArray, FromType.SDCard, listener);
    }


    /**
     * 删除
     *
     * @param paths 传入文件路径
     */
    public static int delXytItemByPath(List<String> paths) {
        // Looks up each path and deletes the matching records on the calling thread; unknown paths
        // are ignored, and template files on disk are left in place.
        return XytSdkManager.getInstance().deleteByPaths(paths);
    }

    public static void updateXytInfoList(List<XytInfo> xytInfoList) {
        // A null or empty list is ignored, and DAO exceptions are printed instead of thrown.
        XytSdkManager.getInstance().updateXytInfoList(xytInfoList);
    }

    /**
     * 卸载模板，删除模板文件和数据库记录
     *
     * @param ttid 模板id
     */
    public static void unInstall(long ttid, XytInstallListener listener) {
        // The listener is told success once the task ends, whether or not a record for ttid
        // existed.
        XytSdkManager.getInstance().uninstall(ttid, listener);
    }

    /**
     * 根据ttid获取本地信息
     * 数据库查询，在主线程慎用
     */
    public static XytInfo getXytInfo(long ttid) {
        return XytSdkManager.getInstance().queryByTtid2(ttid);
    }

    /**
     * 根据文件 路径获取本地信息
     * 数据库查询，在主线程慎用
     */
    public static XytInfo getXytInfo(String filePath) {
        return XytSdkManager.getInstance().queryByPath2(filePath);
    }

    /**
     * 获取模板相关的扩展信息
     * 数据库查询，在主线程慎用
     *
     * @param ttid     ttid
     * @param subTtidL 子模板的id
     * @param fileID   需要替换的文件的fileID
     */
    public static XytExtraInfo getExtInfo(long ttid, int subTtidL, int fileID) {
        return _SdkManager.getExtInfo(ttid, subTtidL, fileID);
    }


    /**
     * 是否已经安装
     * 数据库查询，在主线程慎用
     *
     * @param ttid 模板id
     * @return 是否安装
     */
    @Deprecated
    public static boolean hasInstalled(long ttid) {
        // True only when the DAO is ready and holds a record for ttid.
        return XytSdkManager.getInstance().isInstalled(ttid);
    }

    /**
     * 获取与该模板同目录的模板
     * 数据库查询，在主线程慎用
     *
     * @param ttid 模板id
     */
    public static List<XytInfo> getXytGroup(long ttid) {
        // Membership is a substring test on the template's parent directory, so entries in its
        // subfolders are included along with the template itself.
        return XytSdkManager.getInstance().queryGroup(ttid);
    }

    public static boolean isMVTheme(long ttidL) {
        return _QStyleUtil.isMVTheme(ttidL);
    }


    public static String ttidLongToHex(long ttidLong) {
        return _XytUtil.ttidLongToHex(ttidLong);
    }

    public static long ttidHexStrToLong(String ttidHex) {
        return _XytUtil.ttidHexStrToLong(ttidHex);
    }

    public static QStyle.QSlideShowSceCfgItem[] getSceneInfoArray(String path) {
        return _QStyleUtil.getSceneInfoArray(path);
    }

    public static boolean getTranEditable(String path) {
        return _QStyleUtil.getTranEditable(path);
    }

    public static int getTranDuration(String path) {
        return _QStyleUtil.getTranDuration(path);
    }

    public static int getThemeCoverPos(String path) {
        return _QStyleUtil.getThemeCoverPos(path);
    }

    /**
     * 资源迁移，将路径中的 source 替换为 target 后重新安装
     *
     * @return 始终返回 false
     */
    public static boolean migrate(String source, String target) {
        // A null map means the DAO is not ready yet.
        HashMap<Long, XytInfo> all = getAll();
        if (all == null) {
            return false;
        }
        List<String> filePaths = new ArrayList<>();
        for (Map.Entry<Long, XytInfo> entry : all.entrySet()) {
            // Only records whose filePath contains source are rewritten; e.g. source /old and
            // target /new turn /old/t/a.xyt into /new/t/a.xyt.
            if (entry.getValue() != null && entry.getValue().filePath != null && entry.getValue().filePath.contains(source)) {
                filePaths.add(entry.getValue().filePath.replace(source, target));
            }
        }

        // Runs synchronously on the calling thread. Rewritten paths are parsed at their new
        // location, and paths that can't be parsed go into a list nobody reads. Since a changed
        // path differs from the stored one, installXytFiles replaces those records.
        XytSdkManager.getInstance().installXytFiles(filePaths, FromType.SDCard, new ArrayList<String>());
        return false;
    }

}
