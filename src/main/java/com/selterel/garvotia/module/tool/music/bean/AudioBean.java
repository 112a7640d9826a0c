/*
 * Wraps one online track for the music library, holding its network description and, once it is
 * downloaded, a local TopMediaItem. Static helpers turn lists from two different network responses
 * into AudioBean lists. Other helpers convert between TopMediaItem and the TopMusic database
 * entity in both directions. The library interface reads the local item through getMediaItem and
 * uses hasDownload to tell downloaded tracks apart.
 */
package com.selterel.garvotia.module.tool.music.bean;

import com.dordeno.vivashow.lyric.LyricAudioEntity;
import com.dordeno.vivashow.lyric.LyricInfoEntity;
import com.dordeno.wecycle.module.db.entity.TopMusic;
import com.lorlavia.mobile.tools.service.editor.IMusicLibraryBean;
import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.lorlavia.mobile.tools.service.music.TopMediaItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioBean implements IMusicLibraryBean, Serializable {

    /**
     * Server-side track data; every bean built by the parse helpers has one.
     */
    private LyricInfoEntity.AudiolistBean netBean;

    /**
     * Local copy of the track; it stays null until set, and hasDownload checks exactly that.
     */
    private TopMediaItem topMediaItem;

    /**
     * Both flags default to false and are plain state for callers; nothing in this class reads
     * them.
     */
    private boolean isTempBean = false;
    private boolean isSelected = false;

    public AudioBean() {
    }

    public AudioBean(boolean isTempBean) {
        this.isTempBean = isTempBean;
    }

    public static List<AudioBean> parseList(List<LyricInfoEntity.AudiolistBean> audiolistBeans) {
        List<AudioBean> beanList = new ArrayList<>();
        // A null input list throws on the loop; an empty one yields an empty result.
        for (LyricInfoEntity.AudiolistBean data : audiolistBeans) {
            AudioBean audioBean = new AudioBean();
            audioBean.setNetBean(data);
            beanList.add(audioBean);
        }
        return beanList;
    }

    public static List<AudioBean> parseSearchList(List<LyricAudioEntity.DataBean> audiolistBeans) {
        List<AudioBean> beanList = new ArrayList<>();
        for (LyricAudioEntity.DataBean audio : audiolistBeans) {
            // Search results come in a different shape, so each field is copied into a fresh
            // AudiolistBean. The numeric id becomes a string, e.g. 42 becomes "42".
            LyricInfoEntity.AudiolistBean audiolistBean = new LyricInfoEntity.AudiolistBean();
            audiolistBean.setAlbum(audio.getAlbum());
            audiolistBean.setAudioid(String.valueOf(audio.getId()));
            audiolistBean.setAudiourl(audio.getAudioUrl());
            audiolistBean.setAuid(audio.getAuid());
            audiolistBean.setAuther(audio.getAuther());
            audiolistBean.setAvatarurl(audio.getAvatarurl());
            audiolistBean.setCoverurl(audio.getCoverUrl());
            audiolistBean.setDuration(audio.getDuration());
            audiolistBean.setLrc(audio.getLrc());
            audiolistBean.setName(audio.getName());
            audiolistBean.setNickname(audio.getNickname());
            audiolistBean.setNewflag(audio.getNewflag());
            audiolistBean.setHasCollect(audio.getHasCollect());
            audiolistBean.setAudioType(audio.getAudioType());
            AudioBean audioBean = new AudioBean();
            audioBean.setNetBean(audiolistBean);
            beanList.add(audioBean);
        }
        return beanList;
    }

    /**
     * Inverse of parseTopMusic except for displayTitle, which the entity does not store.
     */
    public static TopMusic parseTopMediaItem(TopMediaItem mediaItem) {
        TopMusic musicDB = new TopMusic();
        // mediaId must hold a decimal number, since Long.parseLong throws NumberFormatException
        // otherwise.
        musicDB.setId(Long.parseLong(mediaItem.mediaId));
        musicDB.setTitle(mediaItem.title);
        musicDB.setPath(mediaItem.path);
        musicDB.setDuration(mediaItem.duration);
        musicDB.setDate(mediaItem.date);
        musicDB.setArtist(mediaItem.artist);
        musicDB.setLrcPath(mediaItem.lrcPath);
        musicDB.setCoverUrl(mediaItem.coverPath);
        return musicDB;
    }

    public static TopMediaItem parseTopMusic(TopMusic musicDB) {
        TopMediaItem mediaItem = new TopMediaItem();
        mediaItem.mediaId = String.valueOf(musicDB.getId());
        mediaItem.title = musicDB.getTitle();
        // The entity has no separate display title, so the stored title fills both fields.
        mediaItem.displayTitle = musicDB.getTitle();
        mediaItem.path = musicDB.getPath();
        mediaItem.duration = musicDB.getDuration();
        mediaItem.date = musicDB.getDate();
        mediaItem.artist = musicDB.getArtist();
        mediaItem.lrcPath = musicDB.getLrcPath();
        mediaItem.coverPath = musicDB.getCoverUrl();
        return mediaItem;
    }

    public TopMediaItem getTopMediaItem() {
        return topMediaItem;
    }

    public void setTopMediaItem(TopMediaItem topMediaItem) {
        this.topMediaItem = topMediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        // Returns the local item, which is null before setTopMediaItem is called.
        return topMediaItem;
    }

    @Override
    public boolean isNetBean() {
        // Always true, whether or not a local item has been set.
        return true;
    }

    @Override
    public boolean hasDownload() {
        return topMediaItem != null;
    }

    public LyricInfoEntity.AudiolistBean getNetBean() {
        return netBean;
    }

    public void setNetBean(LyricInfoEntity.AudiolistBean netBean) {
        this.netBean = netBean;
    }

    public boolean isTempBean() {
        return isTempBean;
    }

    public void setTempBean(boolean tempBean) {
        isTempBean = tempBean;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
