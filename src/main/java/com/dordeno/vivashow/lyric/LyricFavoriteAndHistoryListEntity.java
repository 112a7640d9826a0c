/*
 * One page of LyricInfoEntity.AudiolistBean records, together with a next-page token string and a
 * flag that says whether more pages remain.
 */
package com.dordeno.vivashow.lyric;

import java.io.Serializable;
import java.util.List;

public class LyricFavoriteAndHistoryListEntity implements Serializable {
    private static final long serialVersionUID = 2883873980111493821L;

    /**
     * Held as an opaque string; this class never parses or checks it.
     */
    private String nextPage;
    /**
     * Stored separately from nextPage; nothing ties the two values together.
     */
    private boolean hasMore;
    private List<LyricInfoEntity.AudiolistBean> records;

    public String getNextPage() {
        return nextPage;
    }

    public List<LyricInfoEntity.AudiolistBean> getRecords() {
        return records;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setRecords(List<LyricInfoEntity.AudiolistBean> records) {
        this.records = records;
    }
}
