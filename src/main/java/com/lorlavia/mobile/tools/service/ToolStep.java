/*
 * Lists the entry points and in-tool screens that ToolStepParams records in order; its toString
 * prints each constant's name, so renaming a constant changes the printed trails.
 */
package com.lorlavia.mobile.tools.service;

public enum ToolStep {

    Enter_TodoCode,

    /**
     * 素材来源
     */
    Enter_Material,
    Enter_ActivityDetailPage,
    Enter_MusicDetailPage,
    Enter_VideoPlayPage,
    Enter_WhatsApp,
    Enter_Draft,

    /**
     * 创作首页
     */
    Enter_HomeCreation,

    Enter_UnKnow,

    /**
     * 快捷方式入口
     */
    Enter_Shortcut,
    Enter_Shortcut_Unsupport,

    UnKnow,
    Trim,
    /**
     * 相册页
     */
    Gallery,
    /**
     * 歌词编辑
     */
    Gallery_LyricLine,
    Music,
    Music_Classify
}
