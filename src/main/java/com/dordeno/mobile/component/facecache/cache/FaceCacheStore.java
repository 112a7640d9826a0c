/*
 * Storage contract for scanned file records and per-folder scan progress: paged and per-path
 * lookup, insert, delete and count, plus marking folders as started or finished and filtering
 * folder sets against that state.
 */
package com.dordeno.mobile.component.facecache.cache;

import com.dordeno.mobile.component.facecache.FileRecord;
import com.dordeno.mobile.component.facecache.ScanResult;

import java.util.Set;

public interface FaceCacheStore {

    ScanResult queryPage(int offset, int limit, String[] paths);

    FileRecord getRecord(String path);

    void removeRecord(FileRecord fileRecord);

    long addRecord(FileRecord fileRecord);

    int countRecords(String parent, int type);

    void finishDirectory(String path);

    Set<String> getFinishedDirectories();

    void startDirectory(String path);

    Set<String> filterDirectories(Set<String> deleteFiles, boolean finished);
}
