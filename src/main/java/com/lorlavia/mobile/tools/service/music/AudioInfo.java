/*
 * Serializable holder of one audio track's metadata: ids, URLs, name, author, type, lyrics,
 * collect flag and nickname. Most fields have getters only; just auid, hasCollect and nickname
 * have setters.
 */
package com.lorlavia.mobile.tools.service.music;

import java.io.Serializable;

public class AudioInfo implements Serializable {

    private int hasCollect; //收藏

    private String auid;//音乐id
    //作者唯一标识
    private String nickname;

    private long audioId;
    private String audioUrl;
    private String coverUrl;
    private String name;
    private long authorId;
    private String author;
    private int audioType;//1-用户自定义
    private String lrc;

    public long getAudioId() {
        return this.audioId;
    }

    public int getAudioType() {
        return this.audioType;
    }

    /**
     * Maps audioType 1 to "user_music" and every other value, including the default 0, to
     * "online_music".
     */
    public String getAudioTypeBehavior() {
        return this.audioType == 1 ? "user_music" : "online_music";
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public String getAuid() {
        return this.auid;
    }

    public String getAuthor() {
        return this.author;
    }

    public long getAuthorId() {
        return this.authorId;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getHasCollect() {
        return this.hasCollect;
    }

    public String getLrc() {
        return this.lrc;
    }

    public String getName() {
        return this.name;
    }

    public String getNickName() {
        return this.nickname;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public void setHasCollect(int hasCollect) {
        this.hasCollect = hasCollect;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Prints every field, with string fields wrapped in single quotes; a null string shows as
     * 'null'.
     */
    public String toString() {
        return "AudioInfo{audioId=" + this.audioId + ", audioUrl='" + this.audioUrl + '\'' + ", coverUrl='" + this.coverUrl + '\'' + ", name='" + this.name + '\'' + ", authorId=" + this.authorId + ", author='" + this.author + '\'' + ", audioType=" + this.audioType + ", lrc='" + this.lrc + '\'' + ", hasCollect=" + this.hasCollect + ", auid='" + this.auid + '\'' + ", nickname='" + this.nickname + '\'' + '}';
    }
}
