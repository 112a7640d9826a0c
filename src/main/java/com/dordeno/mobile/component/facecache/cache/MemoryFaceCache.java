/*
 * In-memory store that keeps file records in a sorted set, newest first, and pages through them.
 * It remembers the last page number and the id of that page's last record, so a request for the
 * next page can stop skipping once it passes that record. Lookups and counts are not served here.
 */
package com.dordeno.mobile.component.facecache.cache;

import com.dordeno.mobile.component.facecache.FileRecord;
import com.dordeno.mobile.component.facecache.ScanResult;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class MemoryFaceCache implements FaceCacheStore {

    public final Set<String> finishedDirs = new HashSet<>();
    /**
     * Newest first. Records with equal timestamps are ordered by id, so each is kept.
     */
    public final TreeSet<FileRecord> records = new TreeSet<>(
            (lhs, rhs) -> {
                int byTime = Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
                return byTime != 0 ? byTime : Long.compare(rhs.getId(), lhs.getId());
            });
    /**
     * Id of the last record on the previous page; -1 means there is no bookmark.
     */
    public long lastId = -1;
    public int lastPage;

    @Override
    public void removeRecord(FileRecord fileRecord) {
        // Removal uses the comparator, so the stored record with the same timestamp and id is
        // removed.
        records.remove(fileRecord);
    }

    @Override
    public ScanResult queryPage(int offset, int limit, String[] paths) {
        // Returns null when the set cannot fill the requested page; for example, offset 1 and
        // limit 10 need 20 records. LayeredFaceCache treats null as a miss.
        if ((offset + 1) * limit > records.size()) {
            return null;
        }
        ScanResult scanResult = new ScanResult();
        Set<String> pathSet = null;
        if (paths != null) {
            pathSet = new HashSet<>(Arrays.asList(paths));
        }

        synchronized (records) {
            Iterator<FileRecord> iterator = records.iterator();
            // The bookmark applies only to the page right after the last one served; any other
            // offset resets it.
            if (offset != (lastPage + 1)) {
                lastId = -1;
            }
            // Skips offset * limit records, for example 40 for offset 2 and limit 20. The loop
            // condition consumes the bookmarked record before it stops.
            int todo = offset * limit;
            // 跳过前面各页的记录，遇到上一页的最后一条记录时提前停止
            for (int skipped = 0; skipped < todo && iterator.hasNext() && iterator.next().getId() != lastId; skipped++) {
            }

            while (iterator.hasNext()) {
                FileRecord value = iterator.next();
                // hasMore is set only when a further record exists after the page is full, whether
                // or not that record matches paths.
                if (scanResult.getItemCount() >= limit) {
                    scanResult.setHasMore(true);
                    break;
                }
                if (pathSet != null && !pathSet.contains(value.getDirectory())) {
                    continue;
                }
                scanResult.addItem(value);
            }
        }

        lastPage = offset;
        if (scanResult.getItemCount() != 0) {
            lastId = scanResult.getItems().get(scanResult.getItemCount() - 1).getId();
        }
        return scanResult;
    }

    @Override
    public FileRecord getRecord(String path) {
        return null;
    }

    @Override
    public long addRecord(FileRecord fileRecord) {
        synchronized (records) {
            // The comparator decides duplicates, so a record with the same time stamp and id as a
            // stored one is not added again.
            records.add(fileRecord);
        }
        return fileRecord.getId();
    }

    @Override
    public int countRecords(String parent, int type) {
        return 0;
    }

    @Override
    public void finishDirectory(String path) {
        synchronized (finishedDirs) {
            finishedDirs.remove(path);
        }
    }

    @Override
    public Set<String> getFinishedDirectories() {
        return new HashSet<>(finishedDirs);
    }

    @Override
    public void startDirectory(String path) {
    }

    @Override
    public Set<String> filterDirectories(Set<String> deleteFiles, boolean finished) {
        synchronized (finishedDirs) {
            finishedDirs.addAll(deleteFiles);
        }
        return finishedDirs;
    }
}
