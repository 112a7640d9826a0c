/*
 * One page of file records plus a flag saying whether more records follow; producers fill items
 * through addItem and set hasMore.
 */
package com.dordeno.mobile.component.facecache;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 扫描到的文件结果
 */
public class ScanResult {
    public List<FileRecord> items = new ArrayList<>();
    /**
     * Stays false unless the producer sets it, for example when a page fills up.
     */
    public boolean hasMore;

    public void addItem(FileRecord fileRecord) {
        items.add(fileRecord);
    }

    public List<FileRecord> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
