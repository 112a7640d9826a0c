/*
 * Holds one media store file's id, display name and path, with accessors for the id and path. It
 * checks whether the file is a picture from its path's extension alone, through
 * TimeFormatUtils.matchesExtension.
 */
package com.selterel.library.gallery.bean;

import com.selterel.library.gallery.util.TimeFormatUtils;

/**
 * A file of the device's media store: its id, display name and path.
 */
public class BaseFile {

    protected int id;
    protected String name;
    protected String path;

    public BaseFile() {
    }

    public BaseFile(int id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A picture is told by its extension: jpg, jpeg, png or gif.
     */
    public boolean isImage() {
        // The match ignores case, so "photo.JPG" counts as a picture. A null path, or one without
        // a dot, is never an image.
        return TimeFormatUtils.matchesExtension(new String[]{"jpg", "jpeg", "png", "gif"}, path);
    }
}
