/*
 * A paged list of videos built on BaseJsonEntity, holding next and start page markers, a has-more
 * flag, the records and a first-page flag. Of these only the page markers and the flag are
 * readable here.
 */
package com.selterel.garvotia.module.service.multivideo;

import com.lorlavia.mobile.common.service.BaseJsonEntity;

import java.io.Serializable;
import java.util.List;

public class VideoListEntity extends BaseJsonEntity implements Serializable {
    private static final long serialVersionUID = 9017219870887247392L;
    private String nextPage;
    private boolean hasMore;
    private String startPage;
    /**
     * records and isFirstPage have no accessor in this class, so outside code cannot reach them
     * through it.
     */
    private List<VideoEntity> records;
    private boolean isFirstPage; //标识是否时第一页数据

    public String getNextPage() {
        return nextPage;
    }

    public String getStartPage() {
        return startPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    /**
     * A static accessor that returns the fixed serialization ID constant.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
