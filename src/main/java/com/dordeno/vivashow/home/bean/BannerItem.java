/*
 * Holds one banner entry, filled only through the constructor; BannerViewHolder reads just
 * imageUrl from it.
 */
package com.dordeno.vivashow.home.bean;

public class BannerItem {
    /**
     * 图片地址
     */
    public String imageUrl;

    /**
     * 轮播广告位
     */
    public int position;

    public String targetUrl;

    /**
     * 创建时间
     */
    public long createTime;

    public BannerItem(String imageUrl, int position, String targetUrl, long createTime) {
        this.imageUrl = imageUrl;
        this.position = position;
        this.targetUrl = targetUrl;
        this.createTime = createTime;
    }
}
