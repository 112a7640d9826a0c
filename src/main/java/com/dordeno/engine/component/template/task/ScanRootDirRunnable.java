/*
 * Recursively scans a directory on disk for template files and passes the collected absolute paths
 * to _SdkManager.asyncBatchInstall with the given source type and listener. Paths that
 * XytConstant's macOS check matches are skipped, together with everything under them. Zip files
 * are always collected, while .xyt files are collected only when XytManager has no record for
 * their path.
 */
package com.dordeno.engine.component.template.task;

import com.dordeno.engine.component.template.XytInstallListener;
import com.dordeno.engine.component.template.XytManager;
import com.dordeno.engine.component.template._SdkManager;
import com.dordeno.engine.component.template.constants.XytConstant;
import com.dordeno.engine.component.template.model.FromType;
import com.dordeno.engine.component.template.model.XytInfo;
import com.dordeno.engine.component.template.util._XytFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描新模板
 */
public class ScanRootDirRunnable implements Runnable {

    private static final String TAG = "ScanRootDirRunnable";

    private String templateRootDir;

    private FromType mFromType;

    private XytInstallListener listener;

    /**
     * Never cleared, so a second run of the same instance adds the same paths again.
     */
    private List<String> xytList = new ArrayList<>();

    public ScanRootDirRunnable(String rootDir, FromType fromType, XytInstallListener listener) {
        this.templateRootDir = rootDir;
        this.mFromType = fromType;
        this.listener = listener;
    }

    /**
     * 某一个文件是否在 xyt Sdk 中已存在。也就是判断该文件是否曾今被安装过。
     *
     * @param filePath path
     * @return true - 存在；false - 不存在
     */
    private boolean isXytExistInDB(String filePath) {
        // Looks the path up through XytManager; any record found means the file counts as
        // installed.
        XytInfo xytInfo = XytManager.getXytInfo(filePath);
        if (xytInfo == null) {
            return false;
        }
        return true;
    }

    private void scanDir(String dirPath) {
        File file = new File(dirPath);

        // A missing root or a plain file collects nothing, yet run still calls the install with an
        // empty list.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null on an I/O error or when the folder cannot be read.
        if (files == null) {
            return;
        }
        for (File f : files) {
            String filePath = f.getAbsolutePath();
            // The whole absolute path is tested, so a matching directory is skipped with all its
            // contents.
            if (XytConstant.isFilePathContainsMacOs(filePath)){
                continue;
            }
            if (f.isDirectory()) {
                scanDir(filePath);
            } else {
                // The zip test comes first, so a file passing both tests is collected without the
                // database check.
                if (_XytFileUtil.isZipFile(f)) {
                    xytList.add(f.getAbsolutePath());
                } else if (_XytFileUtil.isXytFile(f)) {
                    if (!isXytExistInDB(f.getAbsolutePath())) {
                        xytList.add(f.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Example: "/sdcard/tpl" becomes "/sdcard/tpl/". The field itself is changed, so a later
        // run adds nothing more.
        if (!templateRootDir.endsWith(File.separator)) {
            templateRootDir += File.separator;
        }
        scanDir(templateRootDir);

        _SdkManager.asyncBatchInstall(xytList, mFromType, listener);
    }
}
