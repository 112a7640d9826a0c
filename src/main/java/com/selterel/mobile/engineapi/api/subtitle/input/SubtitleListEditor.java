/*
 * Declares a contract over a LinkedList of SubtitleFObject values set from a String source, with
 * clearing, editability, scaling, text setting, and selection either by int index or by object.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.SubtitleFObject;

import java.util.LinkedList;

public interface SubtitleListEditor {
    public void setSource(String source);
    public void clear();
    public void setEditable(boolean isEditable);
    public LinkedList<SubtitleFObject> getSubtitles();
    public void selectIndex(int index);
    /**
     * Undo and redo take no arguments, so any history they step through is held by the
     * implementation.
     */
    public void undo();
    public void redo();
    public void setScale(float scale);
    public void addSubtitle(SubtitleFObject subtitleFObject);
    public void removeSubtitle(SubtitleFObject subtitleFObject);
    public void selectSubtitle(SubtitleFObject subtitleFObject);
    public void setSubtitleSelected(boolean selected,SubtitleFObject subtitleFObject);
    public void setText(String text);
}
