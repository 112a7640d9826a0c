/*
 * Tracks the clips of a recording session. Each clip sits in two lists: clips is the live list
 * that removeLast trims and the totals sum, while allClips keeps every clip added since the last
 * clear, so undone clips still count when a new one is placed.
 */
package com.selterel.moblle.camera.bean;

import com.lorlavia.mobile.tools.service.camera.bean.RecordClip;

import java.util.LinkedList;

public class RecordInfo {

    public LinkedList<RecordClip> clips = new LinkedList<>();

    public LinkedList<RecordClip> allClips = new LinkedList<>();

    /**
     * The start offset is the summed real duration of every earlier clip in allClips with the same
     * path; e.g. earlier clips of 1000 and 500 on that path give startPos 1500.
     */
    public void addClip(String path, int timeScale, float speedRatio) {
        int startPos = 0;
        for (RecordClip allClip : allClips) {
            if (allClip.path.equals(path)) {
                startPos += allClip.getRealDuration();
            }
        }

        RecordClip clip = new RecordClip(path, startPos, timeScale, speedRatio);
        clips.add(clip);
        allClips.add(clip);
    }

    public LinkedList<RecordClip> getClips() {
        return clips;
    }

    public RecordClip getLastClip() {
        if (clips.size() > 0) {
            return clips.getLast();
        }
        return null;
    }

    public int getTotalRealDuration() {
        int totalRealDuration = 0;
        for (RecordClip allClip : clips) {
            totalRealDuration += allClip.getRealDuration();
        }
        return totalRealDuration;
    }

    public int getTotalDuration() {
        int totalDuration = 0;
        for (RecordClip allClip : clips) {
            totalDuration += allClip.getDuration();
        }
        return totalDuration;
    }

    public boolean isEmpty() {
        return clips.size() == 0;
    }

    public void clear() {
        clips.clear();
        allClips.clear();
    }

    public void removeLast() {
        if (clips.size() > 0) {
            clips.removeLast();
        }
    }
}
