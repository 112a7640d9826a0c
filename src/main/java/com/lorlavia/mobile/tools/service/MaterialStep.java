package com.lorlavia.mobile.tools.service;

/**
 * Ordinals are written into MaterialInfo parcels, so new constants belong at the end.
 */
public enum MaterialStep {

    /**
     * 需要修复
     */
    NeedFix,

    /**
     * 未知
     */
    UnKnow,

    /**
     * 首页
     */
    Home,
    /**
     * 活动详情页面
     */
    ActivityDetail,
    /**
     * 外部（WhatsApp）接口
     */
    OutShare,

    /**
     * 个人主页
     */
    SelfHome,

    /**
     * 草稿箱
     */
    Draft,
    /**
     * 点击视频详情页
     */
    PlayPage,

    /**
     * 状态视频播放页
     */
    StatusPlayPage,
    /**
     * 搜索结果页面
     */
    SearchPage,
    /**
     * 顶部区域：「 歌曲 」 分类文案的相关歌名
     */
    StatusTopSongsArea,
    /**
     * 下方窗口：「rank - music」分类的相关歌名
     */
    StatusRankMusic,
    /**
     * 相册编辑页
     */
    GalleryEdit,
    /**
     * 录制编辑页
     */
    CaptureEdit,
    /**
     * 歌词编辑页
     */
    LyricEdit,
}
