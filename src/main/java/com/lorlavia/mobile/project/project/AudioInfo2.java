/*
 * Plain data holder for one audio track's format values, descriptive text and a start/end time
 * window, with no behaviour of its own.
 */
package com.lorlavia.mobile.project.project;

public class AudioInfo2 {
    public int bitrate;
    public int channels;
    public float speed;
    public int sampleRate;
    public String name;
    public String displayName = null;
    public double startTime = 0.0d;
    public double endTime = 0.0d;
    public String author;
    public String url = null;
    public String mimeType = null;
    public String genre;
}
