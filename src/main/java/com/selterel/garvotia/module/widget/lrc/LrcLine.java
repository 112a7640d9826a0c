/*
 * A timed lyric line with its text and start and end times, ordered by start time so lists of
 * lines can be sorted.
 */
package com.selterel.garvotia.module.widget.lrc;

/**
 * 单行歌词对象
 *
 */
public class LrcLine implements Comparable<LrcLine> {

    public String text; // 内容
    public long startTime; // 开始时间
    /**
     * LrcParser2.parseLrc sets this to the next line's start time; it stays 0 for the last line.
     */
    public long endTime; // 结束时间

    public LrcLine(String text, long start, long end) {
        this.text = text;
        this.startTime = start;
        this.endTime = end;
    }

    @Override
    public int compareTo(LrcLine another) {
        return (int) (this.startTime - another.startTime);
    }
}
