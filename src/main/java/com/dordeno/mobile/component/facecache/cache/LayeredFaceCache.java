/*
 * Layers the in-memory store over the database-backed store. Reads try memory first and fall back
 * to the database, and writes go to the database first. Folder bookkeeping is sent to both layers,
 * but only memory is consulted for the finished list.
 */
package com.dordeno.mobile.component.facecache.cache;

import android.content.Context;

import com.dordeno.mobile.component.facecache.FileRecord;
import com.dordeno.mobile.component.facecache.ScanResult;

import java.util.Set;

/**
 * Description: 内存缓存 + 持久化存储的两级缓存
 */
public class LayeredFaceCache implements FaceCacheStore {

    public FaceCacheStore persistentCache;
    public FaceCacheStore memoryCache;

    public LayeredFaceCache(Context context) {
        persistentCache = new DatabaseFaceCache(context);
        memoryCache = new MemoryFaceCache();
    }

    @Override
    public void removeRecord(FileRecord fileRecord) {
        memoryCache.removeRecord(fileRecord);
        persistentCache.removeRecord(fileRecord);
    }

    @Override
    public ScanResult queryPage(int offset, int limit, String[] paths) {
        ScanResult result = memoryCache.queryPage(offset, limit, paths);
        // A null page or a short one sends the query to the database, whose rows are then copied
        // into memory; for example, offset 0 and limit 20 with 15 cached records gives null.
        if (result == null || result.getItems().size() < limit) {
            result = persistentCache.queryPage(offset, limit, paths);
            // 将数据交由缓存存储
            for (FileRecord record : result.getItems()) {
                memoryCache.addRecord(record);
            }
        }
        return result;
    }

    @Override
    public FileRecord getRecord(String path) {
        // Only the database answers here, because the memory layer returns null for lookups and 0
        // for counts.
        return persistentCache.getRecord(path);
    }

    @Override
    public long addRecord(FileRecord fileRecord) {
        long resultId = persistentCache.addRecord(fileRecord);
        // The returned id, even -1, is written into the caller's record, and memory gets the
        // record only after a successful insert.
        fileRecord.setId(resultId);
        if (resultId != -1) {
            memoryCache.addRecord(fileRecord);
        }
        return resultId;
    }

    @Override
    public int countRecords(String parent, int type) {
        return persistentCache.countRecords(parent, type);
    }

    @Override
    public void finishDirectory(String path) {
        String.valueOf(new StringBuilder().append("finish directory").append(path));
        memoryCache.finishDirectory(path);
        persistentCache.finishDirectory(path);
    }

    @Override
    public Set<String> getFinishedDirectories() {
        return memoryCache.getFinishedDirectories();
    }

    @Override
    public void startDirectory(String path) {
        String.valueOf(new StringBuilder().append("start directory").append(path));
        memoryCache.startDirectory(path);
        persistentCache.startDirectory(path);
    }

    @Override
    public Set<String> filterDirectories(Set<String> deleteFiles, boolean finished) {
        // Database filtering runs first, and its output is then added to the memory layer's
        // finished set. The caller receives that memory set itself.
        Set<String> afterTransform = persistentCache.filterDirectories(deleteFiles, finished);
        String.valueOf(new StringBuilder().append("afterTransform directory").append(afterTransform));
        deleteFiles = memoryCache.filterDirectories(afterTransform, finished);
        return deleteFiles;
    }
}
