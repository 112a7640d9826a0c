/*
 * Holds one music track's title, artist, file, lyrics and cover locations, plus its duration and a
 * date, as a serializable bean. Values pass through the constructor and setters unchanged, with no
 * checks.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A downloaded or recently used music track.
 */
public class TopMusic implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, unlike the boxed ids in Clip and the template beans, so an unset track
     * reads 0 rather than null. A 0 id therefore cannot be told apart from a real id of 0.
     */
    private long id;
    private String title;
    private String path;
    private String artist;
    /**
     * lrcPath and coverUrl are separate strings, and either can be null independently of path.
     */
    private String lrcPath;
    private String coverUrl;
    /**
     * duration and date are both longs that default to 0. Their units are not fixed by this class.
     */
    private long duration;
    private long date;

    /**
     * Values are assigned by position. title, path, artist, lrcPath and coverUrl are neighbouring
     * Strings, so swapping any two of them compiles without error.
     */
    public TopMusic(long id, String title, String path, String artist, String lrcPath, String coverUrl, long duration, long date) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.artist = artist;
        this.lrcPath = lrcPath;
        this.coverUrl = coverUrl;
        this.duration = duration;
        this.date = date;
    }

    public TopMusic() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLrcPath() {
        return lrcPath;
    }

    public void setLrcPath(String lrcPath) {
        this.lrcPath = lrcPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
