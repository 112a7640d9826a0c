/*
 * Holds the descriptive fields of one export task as a mutable record. Callers get an empty
 * instance from create() or the constructor, then fill it through the setters or the public
 * fields. No field is checked, and none is derived from another.
 */
package com.dordeno.vivashow.eventbus;

public class ExportTaskState {

    public String url;
    public String tag;
    public String path;
    public String format;
    public String title;
    public String label;
    public long size;
    public int code;
    /**
     * Only setFinished or direct assignment changes this flag; nothing in this class sets it on
     * its own, so it stays false until a caller does.
     */
    public boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public ExportTaskState() {
    }

    /**
     * Same as the no-argument constructor: every String starts null, size and code start at 0, and
     * finished starts false.
     */
    public static ExportTaskState create() {

        return new ExportTaskState();
    }

    public int getCode() {
        return code;
    }

    public String getFormat() {
        return format;
    }

    public String getLabel() {
        return label;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
