/*
 * Holds the last recorded page name in a volatile field, so a page set on one thread is seen by
 * requests built on another; a null page and release both reset it to the empty string.
 */
package com.selterel.module.app.fragment;

import com.selterel.garvotia.module.service.IAppPageRecorderService;

/**
 * Keeps the page the user is on; requests send it in their module header.
 */
public class VivaShowPageRecorder implements IAppPageRecorderService {
    public volatile String currentPage = "";

    @Override
    public void recordCurrentPage(String pageEntry) {
        currentPage = pageEntry == null ? "" : pageEntry;
    }

    @Override
    public String getStringForHttpHeader() {
        return currentPage;
    }

    @Override
    public void onRelease() {
        currentPage = "";
    }
}
