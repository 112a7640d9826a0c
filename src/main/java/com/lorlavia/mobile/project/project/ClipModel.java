/*
 * Plain data for one storyboard clip, filled by EngineUtils.createClipModel: source path and type,
 * place and length on the time line, trim window, and whether the source is an image.
 */
package com.lorlavia.mobile.project.project;

/**
 * A clip of a project as the editor lists it: its source file, its ranges and its thumbnail.
 */
public class ClipModel extends ModelItem {
    public String sourcePath;
    public int sourceType;
    public int position;
    public int duration;
    public int trimStart;
    public int trimLength;
    public boolean image;
}
