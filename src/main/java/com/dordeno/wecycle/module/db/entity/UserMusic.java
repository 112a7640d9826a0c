/*
 * Holds one user music track as a serializable bean: its name, author details, an int audio type,
 * a cover URL, and both a local and a remote path. Values are stored exactly as passed, with no
 * checks.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A music track of the user.
 */
public class UserMusic implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive long, so an unset record reads 0 rather than null.
     */
    private long id;
    private String name;
    /**
     * The author name and authorId are stored separately, and nothing here keeps them consistent
     * with each other.
     */
    private String author;
    private long authorId;
    /**
     * An int that defaults to 0. The set of allowed values is not defined in this class.
     */
    private int audioType;
    private String coverUrl;
    /**
     * localPath and remotePath are independent strings, so either one may be null while the other
     * is set.
     */
    private String localPath;
    private String remotePath;

    /**
     * Values are assigned by position. The String runs for name and author, and for coverUrl,
     * localPath and remotePath, can be swapped without any compile error.
     */
    public UserMusic(long id, String name, String author, long authorId, int audioType, String coverUrl, String localPath, String remotePath) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.authorId = authorId;
        this.audioType = audioType;
        this.coverUrl = coverUrl;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    public UserMusic() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }
}
