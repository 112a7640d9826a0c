/*
 * Mutable holder for a chosen song: file path, a trimmed range on the output and on the source
 * file, a lyric template id and path, a mix value and an auto-confirm flag.
 */
package com.lorlavia.mobile.tools.service.music;

/**
 * 歌曲bean
 */
public class MusicBean {

    private String filePath;//文件路径
    private int startPos;//截取开始位置
    private int destLen;//截取的长度
    private boolean isReadBean;//是否为读取对象
    private int srcStartPos;//源文件截取的开始位置
    private int srcDestLen;//源音频文件长度
    private long lrcTemplateId;//音乐模板ID
    private String lrcFilePath;//音乐模板的歌词路径
    /**
     * Defaults to 50; the setter stores any int without a range check.
     */
    private int mixPresent = 50;

    public boolean isAutoConfirm() {
        return isAutoConfirm;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        isAutoConfirm = autoConfirm;
    }

    /**
     * Public and also wrapped by isAutoConfirm and setAutoConfirm, so callers may set it either
     * way; starts false.
     */
    public boolean isAutoConfirm = false;


    /**
     * destLen is a length, not an end position; for startPos 2000 and destLen 5000 the range ends
     * at 7000 in the same unit.
     */
    public int getDestLen() {
        return destLen;
    }

    public void setDestLen(int destLen) {
        this.destLen = destLen;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public boolean isReadBean() {
        return isReadBean;
    }

    public int getMixPresent() {
        return mixPresent;
    }

    public void setMixPresent(int mixPresent) {
        this.mixPresent = mixPresent;
    }

    public int getSrcStartPos() {
        return srcStartPos;
    }

    public void setSrcStartPos(int srcStartPos) {
        this.srcStartPos = srcStartPos;
    }

    public int getSrcDestLen() {
        return srcDestLen;
    }

    public void setSrcDestLen(int srcDestLen) {
        this.srcDestLen = srcDestLen;
    }

    public long getLrcTemplateId() {
        return lrcTemplateId;
    }

    public void setLrcTemplateId(long lrcTemplateId) {
        this.lrcTemplateId = lrcTemplateId;
    }

    public String getLrcFilePath() {
        return lrcFilePath;
    }

    public void setLrcFilePath(String lrcFilePath) {
        this.lrcFilePath = lrcFilePath;
    }
}
