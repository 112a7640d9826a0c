/*
 * A plain holder for one status item, read only through getters: file name and path, thumbnail
 * path, width and height, duration and last modification time. No field is assigned in this class
 * and it has only the default constructor, so every value must come from code outside it.
 */
package com.selterel.garvotia.module.service.whatsapp.entity;

/**
 * One WhatsApp status file (image or video) found on the device.
 */
public class WhatsAppStatus {
    private int id;
    private String fileName;
    private String path;
    private String thumbnailPath;
    private long duration;
    private int width;
    private int height;
    private long lastModify;

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getLastModify() {
        return lastModify;
    }
}
