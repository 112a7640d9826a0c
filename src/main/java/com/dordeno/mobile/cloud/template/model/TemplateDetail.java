/*
 * Holds a template's title, duration, description, preview URL and author as a plain mutable bean.
 * The public fields have matching getters and setters, and only the description getter changes the
 * value it returns.
 */
package com.dordeno.mobile.cloud.template.model;

public class TemplateDetail {
    public String title;
    public long duration;
    public String description;
    public String previewUrl;
    public String author;

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns an empty string instead of null, so callers can use the description without a null
     * check. The field itself stays null until it is set.
     */
    public String getDescription() {
        if (description == null) {
            return "";
        }
        return description;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
