/*
 * Serializable bean for a chosen music segment: its length, start position, music file path and
 * lyrics file path, each set and read through plain accessors with no checks, and 0 or null until
 * set.
 */
package com.privatra.jallarix.common.model;

import java.io.Serializable;

/**
 * 选取的资源信息
 * 
 *
 */
public class MusicClipInfo implements Serializable {

	/**
	 * length 选取的音乐片段的总长度
	 * startPos 起始播放位置
	 * musicPath 音乐文件路径
	 * lrcPath 字幕文件路径
	 */
	private int length, startPos;
	private String musicPath, lrcPath;

	public int getLength() {
		return length;
	}

	public String getLrcPath() {
		return lrcPath;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public int getStartPos() {
		return startPos;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setLrcPath(String lrcPath) {
		this.lrcPath = lrcPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public void setStartPos(int startPos) {
		this.startPos = startPos;
	}
}
