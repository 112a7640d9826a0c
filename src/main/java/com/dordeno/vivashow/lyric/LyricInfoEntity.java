/*
 * Generic serializable response model that can carry an audio list in two places. One is at the
 * top level (audiolist and allcount); the other is nested in data, whose fields map to the same
 * JSON keys through SerializedName. The object slot holds any extra payload of the type the caller
 * chooses for T. AudiolistBean is the audio entry the other lyric models reuse. Its Gson
 * annotations accept both lower-case and camel-case keys, and it derives local file names for the
 * audio and its lyric from the audio id.
 */
package com.dordeno.vivashow.lyric;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LyricInfoEntity<T> implements Serializable {

    private List<AudiolistBean> audiolist;

    public int getAllcount() {
        return allcount;
    }

    private int allcount;
    private DataBean data;
    private boolean result;
    /**
     * T is unbounded, but Java serialization of an instance also needs the runtime value held here
     * to be Serializable.
     */
    private T object;

    public List<AudiolistBean> getAudiolist() {
        return audiolist;
    }

    public DataBean getData() {
        return data;
    }

    public T getObject() {
        return object;
    }

    public boolean isResult() {
        return result;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public void setAudiolist(List<AudiolistBean> audiolist) {
        this.audiolist = audiolist;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * The Java fields carry an X suffix but read and write the JSON keys allcount and audiolist
     * through SerializedName.
     */
    public static class DataBean implements Serializable {
        @SerializedName("allcount")
        private int allcountX;
        @SerializedName("audiolist")
        private List<AudiolistBean> audiolistX;

        public int getAllcountX() {
            return allcountX;
        }

        public List<AudiolistBean> getAudiolistX() {
            return audiolistX;
        }

        public void setAllcountX(int allcountX) {
            this.allcountX = allcountX;
        }

        public void setAudiolistX(List<AudiolistBean> audiolistX) {
            this.audiolistX = audiolistX;
        }
    }

    public static class AudiolistBean implements Serializable {
        /**
         * Defaults to 2 whenever the constructor runs; setAudioType or input data can overwrite
         * it.
         */
        private int audioType = 2;
        private String album;
        private String nickname;
        /**
         * Gson reads either audiourl or the alternate audioUrl, but always writes audiourl.
         */
        @SerializedName(alternate = {"audioUrl"}, value = "audiourl")
        private String audiourl;
        /**
         * Accepts audioid or audioId on input; the output key is audioid.
         */
        @SerializedName(alternate = {"audioId"}, value = "audioid")
        private String audioid;
        @SerializedName(alternate = {"coverUrl"}, value = "coverurl")
        private String coverurl;
        /**
         * Input may use auther or author; output always uses auther.
         */
        @SerializedName(alternate = {"author"}, value = "auther")
        private String auther;
        private int auid;
        private String name;
        private String duration;
        private String newflag;
        private String avatarurl;
        private String lrc;
        private int hasCollect;

        public String getAlbum() {
            return album;
        }

        public int getAudioType() {
            return audioType;
        }

        public String getAudioid() {
            return audioid;
        }

        public String getAudiourl() {
            return audiourl;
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

        public String getCoverurl() {
            return coverurl;
        }

        /**
         * Appends the URL's extension, dot included, to the audio id: id "42" and URL ".../a.mp3"
         * give "42.mp3". The last dot anywhere in the URL is used. A URL with no dot makes
         * substring(-1) throw StringIndexOutOfBoundsException, and a null audiourl throws
         * NullPointerException.
         */
        public String getDownloadName() {
            return getAudioid() + audiourl.substring(audiourl.lastIndexOf("."));
        }

        public String getDuration() {
            return duration;
        }

        public int getHasCollect() {
            return hasCollect;
        }

        /**
         * Audio id "42" gives "42.lrc"; string concatenation turns a null id into "null.lrc".
         */
        public String getLiyrcName() {
            return getAudioid() + ".lrc";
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

        /**
         * Only the value 1 counts as collected; 0, 2 or any other value returns false.
         */
        public boolean hasCollect() {
            return hasCollect == 1;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public void setAudioType(int audioType) {
            this.audioType = audioType;
        }

        public void setAudioid(String audioid) {
            this.audioid = audioid;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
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

        public void setCoverurl(String coverurl) {
            this.coverurl = coverurl;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /**
         * Stores the raw int that hasCollect() compares with 1.
         */
        public void setHasCollect(int hasCollect) {
            this.hasCollect = hasCollect;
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
    }
}
