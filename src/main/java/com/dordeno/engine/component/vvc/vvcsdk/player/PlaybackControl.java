/*
 * Declares basic playback operations: pause, play, duration and current-time queries, and volume.
 */
package com.dordeno.engine.component.vvc.vvcsdk.player;

public interface PlaybackControl {
    void pause();
    int play();

    int getDuration();
    int getCurrentTime();

    void setVolume(int volume);
}
