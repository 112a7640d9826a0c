/*
 * Groups the data for a hot-music screen: the music class response, a list of lyric info entities
 * and one recommended entity, each set and read separately.
 */
package com.selterel.garvotia.module.tool.music.bean;

import com.dordeno.vivashow.lyric.LyricInfoEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotMusicDataBean  implements Serializable {

    private MusicClassBean musicClassBean;
    /**
     * Starts empty so the getter returns a list, but the setter can replace it with null.
     */
    private List<LyricInfoEntity> lyricInfoEntityList = new ArrayList<>();
    private LyricInfoEntity recommendLyricInfoEntity;

    public List<LyricInfoEntity> getLyricInfoEntityList() {
        return lyricInfoEntityList;
    }

    public MusicClassBean getMusicClassBean() {
        return musicClassBean;
    }

    public LyricInfoEntity getRecommendLyricInfoEntity() {
        return recommendLyricInfoEntity;
    }

    public void setLyricInfoEntityList(List<LyricInfoEntity> lyricInfoEntityList) {
        this.lyricInfoEntityList = lyricInfoEntityList;
    }

    public void setMusicClassBean(MusicClassBean musicClassBean) {
        this.musicClassBean = musicClassBean;
    }

    /**
     * Stores the single recommended entity that getRecommendLyricInfoEntity returns.
     */
    public void setMusicList(LyricInfoEntity recommendLyricInfoEntity) {
        this.recommendLyricInfoEntity = recommendLyricInfoEntity;
    }
}
