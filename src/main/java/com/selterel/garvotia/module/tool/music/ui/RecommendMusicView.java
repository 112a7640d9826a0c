/*
 * Implemented by MusicRecommendFragment, which takes the list to display and the audio chosen for
 * use.
 */
package com.selterel.garvotia.module.tool.music.ui;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

import java.util.List;

public interface RecommendMusicView {
    void onAudioUsed(AudioBean bean);

    void setAudioDataSource(List<AudioBean> list);
}
