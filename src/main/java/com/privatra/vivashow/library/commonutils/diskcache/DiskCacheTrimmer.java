/*
 * Shrinks a directory to a size limit by deleting its top-level entries, oldest first. It sizes
 * each direct child (folders through DiskFileUtils.getFolderSize) and sums them. It returns early
 * if the total is within maxSize; otherwise it sorts by lastModified and deletes entries until the
 * running total falls to the limit or below. FileInfo carries each entry's path, size and time
 * from the listing to the deletion.
 */
package com.privatra.vivashow.library.commonutils.diskcache;

import android.text.TextUtils;

import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DiskCacheTrimmer {
    public static void trimCache(String rootDir, long maxSize) {
        AppLogger.debug("DiskUtil", "--- start clearTemplateCacheFiles " + " rootDir=" + rootDir + " maxSize=" + maxSize);
        // Paths without "DorsaZo" and negative limits are refused, so a wrong directory argument
        // deletes nothing.
        if (TextUtils.isEmpty(rootDir) || !rootDir.contains("DorsaZo") || maxSize < 0) {
            AppLogger.debug("DiskUtil", "--- end clearTemplateCacheFiles task, 未执行 ----");
            return;
        }
        // Only entries listed before an exception are counted; a failure partway through leaves
        // later children out of both the total and the list.
        long allSize = 0;
        List<FileInfo> fileInfoList = new LinkedList<>();
        try {
            File rootFile = new File(rootDir);
            File[] list = rootFile.listFiles();
            // listFiles returns null when the path is not a readable directory. The loop then runs
            // zero times, allSize stays 0 and nothing is deleted.
            for (int i = 0; i < (list != null ? list.length : 0); i++) {
                long size = 0;
                if (list[i].isDirectory()) {
                    size = DiskFileUtils.getFolderSize(list[i]);
                } else {
                    size = list[i].length();
                }

                allSize += size;

                AppLogger.debug("DiskUtil", list[i].getAbsolutePath() + "\t" + DiskFileUtils.formatSize(size) + "\t" + list[i].lastModified());

                fileInfoList.add(new FileInfo(list[i].getAbsolutePath(),
                        size,
                        list[i].lastModified()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.debug("DiskUtil", "allSize " + "\t" + DiskFileUtils.formatSize(allSize));
        AppLogger.debug("DiskUtil", "maxsize" + "\t" + DiskFileUtils.formatSize(maxSize));
        // A total equal to the limit is kept. A limit of 0 on a non-empty directory goes on to
        // deletion.
        if (allSize <= maxSize) {
            AppLogger.debug("DiskUtil", rootDir + "\t" + DiskFileUtils.formatSize(allSize) + "\t" + "没到上限");
            AppLogger.debug("DiskUtil", "--- end clearTemplateCacheFiles task ----");
            return;
        }

        AppLogger.debug("DiskUtil", "--- 准备删除  ----");

        //按日期排序，越远的在前面

        Collections.sort(fileInfoList, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // Sorts oldest first by modification time. Entries with equal times keep
                // their listing order, since the sort is stable.
                return Long.compare(o1.lastModified, o2.lastModified);
            }
        });

        Iterator<FileInfo> iterator = fileInfoList.iterator();
        // Example: sizes 40, 30 and 50 listed oldest first, total 120, maxSize 70. Deleting 40
        // leaves 80, deleting 30 leaves 50, and the 50 entry stays.
        while (allSize > maxSize && iterator.hasNext()) {
            FileInfo info = iterator.next();
            // The total drops by the size recorded at listing time, whether or not the delete
            // succeeds. Nothing is measured again.
            allSize -= info.size;
            AppLogger.debug("DiskUtil", "删除 " + info.path + "\t" + "剩余：" + DiskFileUtils.formatSize(allSize));


            DiskFileUtils.deleteFile(new File(info.path));
        }

        AppLogger.debug("DiskUtil", "--- end clearTemplateCacheFiles task ----");

    }


    /**
     * Snapshot of one direct child taken while listing. For a folder, size is whatever
     * getFolderSize returned.
     */
    public static final class FileInfo {
        public String path;
        public long size;
        public long lastModified;

        public FileInfo(String path, long size, long lastModified) {
            this.path = path;
            this.size = size;
            this.lastModified = lastModified;
        }
    }
}
