/*
 * Static entry points that forward each call to the single FaceCacheCore instance, so callers
 * never hold the core themselves. Apart from plain delegation, hasMissing and noneFound read the
 * set returned by findExisting to tell whether some or all of the requested folders are gone.
 */
package com.dordeno.mobile.component.facecache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dordeno.mobile.component.facecache.core.FaceCacheCore;

import java.util.Arrays;
import java.util.Set;

/**
 * Description: FaceCache 模块门面
 */
public class FaceCache {

    public static ScanResult queryPage(int offset, int limit, String[] paths) {
        return FaceCacheCore.getInstance().queryPage(offset, limit, paths);
    }

    public static void init(@NonNull Context context, @NonNull ScanFilter scanFilter) {
        FaceCacheCore.getInstance().init(context, scanFilter);
    }

    /**
     * 是否存在扫描完成以后移除了的文件夹
     * @return true 表示paths中存在移除了的文件夹
     */
    public static boolean hasMissing(String[] paths) {
        Set<String> transform = FaceCacheCore.getInstance().findExisting(paths);
        // 如果 paths 都已经被扫描完成，那么肯定不存在丢失
        if (transform.containsAll(Arrays.asList(paths))) {
            return false;
        }
        // 能走到这一步，说明paths中，有部分的文件夹已经移除了
        return paths.length > transform.size();
    }

    /**
     * 搜索的文件夹，全部被移除的情况
     */
    public static boolean noneFound(String[] paths) {
        Set<String> transform = FaceCacheCore.getInstance().findExisting(paths);
        // True only when findExisting reports none of the given folders.
        return transform.size() == 0;
    }

    public static void release2() {
        FaceCacheCore.getInstance().release();
    }

    public static void removeRecord(FileRecord fileRecord) {
        FaceCacheCore.getInstance().removeRecord(fileRecord);
    }

    public static boolean startScan(String[] paths, boolean isRecall, FaceCacheCore.ScanCallback scaCallback) {
        return FaceCacheCore.getInstance().startScan(paths, isRecall, scaCallback);
    }
}
