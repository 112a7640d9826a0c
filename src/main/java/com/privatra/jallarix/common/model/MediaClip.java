/*
 * Mutable record of one media clip: source path, pixel size, start time and duration, display
 * names, and thumbnail, music and effect paths. The no-argument constructor leaves strings null
 * and numbers 0.
 */
package com.privatra.jallarix.common.model;

/**
 * 媒体片段详细信息
 */
public class MediaClip {
	public String path;

	public int width, height;

	public double startTime = 0;
    public double duration = 0;
    
    public String title, name;
    public String thumbnailPath;
    public String musicPath;
    public String effectPath;

	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_IMAGE = 1;

	public MediaClip(double startTime, double duration, String path,
			String title, int width, int height) {
		this.startTime = startTime;
		this.duration = duration;
		this.path = path;
		this.title = title;
		this.width = width;
		this.height = height;

	}

	public MediaClip() {
	}
}
