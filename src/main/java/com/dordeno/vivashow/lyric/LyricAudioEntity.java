/*
 * Serializable holder for a list of audio entries. Each DataBean carries ids, display strings,
 * media URLs, lyric text and integer flags, all exposed through plain getters and setters with no
 * checks.
 */
package com.dordeno.vivashow.lyric;

import java.io.Serializable;
import java.util.List;

/**
 * 配乐列表item
 */
public class LyricAudioEntity implements Serializable {

    /**
     * Null until setData is called or a deserializer fills it; getData returns the same list
     * reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declares no serialVersionUID, so Java serialization computes one from the class structure.
     */
    public static class DataBean implements Serializable {
        private int auid;
        private String avatarurl;
        private String nickname;
        private String album;
        private String name;
        /**
         * Duration is kept as text; nothing in this class parses it into a number.
         */
        private String duration;
        private String audioUrl;
        private String coverUrl;
        /**
         * The field is spelled auther, and no SerializedName alias is declared here, so name-based
         * JSON mapping only matches that spelling.
         */
        private String auther;
        private int id;
        private int size;
        private String lrc;
        private String newflag;
        /**
         * Kept as a raw int; unlike LyricInfoEntity.AudiolistBean there is no boolean helper, so
         * callers interpret the value themselves.
         */
        private int hasCollect;
        private int state;
        /**
         * Starts at 2 whenever the constructor runs, so an entry keeps 2 unless setAudioType or a
         * deserializer overwrites it.
         */
        private int audioType = 2;

        public String getAlbum() {
            return album;
        }

        public int getAudioType() {
            return audioType;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public int getAuid() {
            return auid;
        }

        public String getAuther() {
            return auther;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDuration() {
            return duration;
        }

        public int getHasCollect() {
            return hasCollect;
        }

        public int getId() {
            return id;
        }

        public String getLrc() {
            return lrc;
        }

        public String getName() {
            return name;
        }

        public String getNewflag() {
            return newflag;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSize() {
            return size;
        }

        public int getState() {
            return state;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        /**
         * Replaces the default of 2; no range check is made.
         */
        public void setAudioType(int audioType) {
            this.audioType = audioType;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setAuid(int auid) {
            this.auid = auid;
        }

        public void setAuther(String auther) {
            this.auther = auther;
        }

        public void setAvatarurl(String avatarurl) {
            this.avatarurl = avatarurl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Any int is accepted; no check limits the value to 0 or 1.
         */
        public void setHasCollect(int hasCollect) {
            this.hasCollect = hasCollect;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLrc(String lrc) {
            this.lrc = lrc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewflag(String newflag) {
            this.newflag = newflag;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Stores the raw state code unchecked.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
