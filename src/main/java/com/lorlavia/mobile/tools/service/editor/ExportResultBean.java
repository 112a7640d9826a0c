/*
 * Holds the immutable result of a finished video export: output and project locations, cover,
 * title, description, hashtag, duration, size in pixels, edit mode, export time and file size.
 * Every value is set once in the constructor and only read through getters. An instance passed to
 * EditorExportListener.exportFinished therefore cannot change afterwards.
 */
package com.lorlavia.mobile.tools.service.editor;

/**
 * 导出视频结果bean
 */
public class ExportResultBean {
    /**
     * 导出url
     */
    private final String exportUrl;
    /**
     * PrjUrl 工程文件地址
     */
    private final String prjUrl;
    /**
     * cover 封面地址
     */
    private final String strCoverURL;
    /**
     * 标题
     */
    private final String title;
    /**
     * video 描述
     */
    private final String videodesc;
    /**
     * hashtag
     */
    private final String hashTag;
    /**
     * 持续时长
     */
    private final long duration;
    /**
     * 宽度
     */
    private final int width;
    /**
     * 高度
     */
    private final int height;
    /**
     * 导出类型模版(1) 自由编辑(0)
     */
    private final int editType;

    /**
     * 导出ms
     */
    private final int exportTime;

    /**
     * size 单位 M
     */
    private final float videoSize;

    /**
     * Takes twelve positional arguments, with runs of Strings and ints side by side. Swapping two
     * of the same type, such as width and height or title and videodesc, still compiles. Callers
     * must therefore follow the declared order.
     */
    public ExportResultBean(String exportUrl, String prjUrl,
                            String strCoverURL, String title,
                            String videodesc, String hashTag,
                            long duration, int width, int height,
                            int editType, int exportTime,
                            float videoSize) {
        this.exportUrl = exportUrl;
        this.prjUrl = prjUrl;
        this.strCoverURL = strCoverURL;
        this.title = title;
        this.videodesc = videodesc;
        this.hashTag = hashTag;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.editType = editType;
        this.exportTime = exportTime;
        this.videoSize = videoSize;
    }


    public long getDuration() {
        return duration;
    }

    /**
     * Per the field doc, 1 means template export and 0 means free editing. No other value is
     * rejected here.
     */
    public int getEditType() {
        return editType;
    }

    /**
     * Export time in milliseconds, held in an int.
     */
    public int getExportTime() {
        return exportTime;
    }

    public String getExportUrl() {
        return exportUrl;
    }

    public String getHashTag() {
        return hashTag;
    }

    public int getHeight() {
        return height;
    }

    public String getPrjUrl() {
        return prjUrl;
    }

    public String getStrCoverURL() {
        return strCoverURL;
    }

    public String getTitle() {
        return title;
    }

    /**
     * File size in megabytes as a float. For example, 12.5 means about twelve and a half
     * megabytes.
     */
    public float getVideoSize() {
        return videoSize;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public int getWidth() {
        return width;
    }
}
