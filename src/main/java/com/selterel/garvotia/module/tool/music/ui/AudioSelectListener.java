/*
 * Callback for an audio entry's selected and playing state and for position changes; MusicPanel
 * extends it.
 */
package com.selterel.garvotia.module.tool.music.ui;

import com.selterel.garvotia.module.tool.music.bean.AudioBean;

public interface AudioSelectListener {
    void onAudioSelected(AudioBean audio, boolean selected);
    void onAudioPlayed(AudioBean audio, boolean playing);
    void onPositionChanged(int position);
}
