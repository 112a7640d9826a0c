/*
 * Persistent store: file records go to FaceCacheDatabase, while the folders whose scan finished
 * are kept in an in-memory set and mirrored as a string set in preferences under KEY_DIRECTORIES.
 * Queries, lookups, counts and deletes pass straight to the database; inserts are serialized on a
 * lock shared by all instances.
 */
package com.dordeno.mobile.component.facecache.cache;

import android.content.Context;

import com.dordeno.mobile.component.facecache.FileRecord;
import com.dordeno.mobile.component.facecache.ScanResult;
import com.dordeno.mobile.component.facecache.db.FaceCacheDatabase;
import com.dordeno.mobile.component.facecache.utils.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: DatabaseFaceCache
 * 记录存入数据库，搜索已经完成的文件夹信息存入偏好存储
 */
public class DatabaseFaceCache implements FaceCacheStore {

    public static final String PREFS_NAME = "QvFaceCacheDirectory";
    public static final String KEY_DIRECTORIES = "qv_cache_directory";
    /**
     * Static, so inserts from every instance of this class are serialized against each other.
     */
    public static final Object DB_LOCK = new Object();
    public final Set<String> finishedDirs = new HashSet<>();
    public PreferenceStore prefs;
    public FaceCacheDatabase database;

    public DatabaseFaceCache(Context context) {
        prefs = new PreferenceStore(context, PREFS_NAME);
        database = new FaceCacheDatabase(context);
    }

    @Override
    public void removeRecord(FileRecord fileRecord) {
        // Deletes by id only; the record's path and other fields are not used.
        database.deleteRecord(fileRecord.getId());
    }

    @Override
    public ScanResult queryPage(int offset, int limit, String[] paths) {
        return database.queryPage(paths, offset, limit);
    }

    @Override
    public FileRecord getRecord(String path) {
        return database.getRecord(path);
    }

    @Override
    public long addRecord(FileRecord fileRecord) {
        synchronized (DB_LOCK) {
            return database.insertRecord(fileRecord.getDirectory(), fileRecord.getPath(), fileRecord.getTimestamp(), fileRecord.getType());
        }
    }

    @Override
    public int countRecords(String parent, int type) {
        return database.countRecords(parent, type);
    }

    @Override
    public void finishDirectory(String path) {
        synchronized (finishedDirs) {
            finishedDirs.add(path);
        }
        String.valueOf(new StringBuilder().append("finishDirectory dic=").append(path));
        // Writes the whole accumulated set each time, not just the new path.
        prefs.putStringSet(KEY_DIRECTORIES, finishedDirs);
    }

    @Override
    public void startDirectory(String path) {
    }

    @Override
    public Set<String> getFinishedDirectories() {
        // Returns null when nothing has been stored yet.
        return prefs.getStringSet(KEY_DIRECTORIES, null);
    }

    @Override
    public Set<String> filterDirectories(Set<String> deleteFiles, boolean finished) {
        // When finished is true, the stored folder list is dropped and the input is returned
        // unchanged. Otherwise the stored folders are merged into finishedDirs and removed from
        // the caller's set in place; for example, input {A, B} with stored {B} becomes {A}.
        if (finished) {
            prefs.remove(KEY_DIRECTORIES);
        } else {
            Set<String> finished_paths = prefs.getStringSet(KEY_DIRECTORIES, null);
            if (finished_paths != null && !finished_paths.isEmpty()) {
                synchronized (finishedDirs) {
                    finishedDirs.addAll(finished_paths);
                }
            }

            deleteFiles.removeAll(finishedDirs);
        }
        return deleteFiles;
    }
}
