package com.lorlavia.mobile.tools.service.filter.listener;

/**
 * Filter tab events keyed by ttid. Only the click event also carries the name, which is used for
 * download tracking.
 */
public interface IFilterTabListener {

    /**
     * 滤镜点击
     *
     * @param ttid       滤镜ttid
     * @param filterName 点击的滤镜name。下载埋点要用
     */
    void onFilterClick(long ttid, String filterName);

    /**
     * 滤镜上屏
     *
     * @param ttid 滤镜ttid
     */
    void onFilterPreview(long ttid);

    /**
     * 滤镜曝光
     *
     * @param ttid 滤镜ttid
     */
    void onFilterExposure(long ttid);
}
