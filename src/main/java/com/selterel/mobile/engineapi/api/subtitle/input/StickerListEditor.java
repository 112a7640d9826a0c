/*
 * Declares a contract over a LinkedList of StickerFObject values set from a String source: add,
 * remove and select entries, set a selected flag on one, and switch editability.
 */
package com.selterel.mobile.engineapi.api.subtitle.input;

import com.selterel.mobile.engineapi.api.subtitle.object.StickerFObject;

import java.util.LinkedList;

public interface StickerListEditor {
    public void setSource(String source);
    public void setEditable(boolean editable);
    public LinkedList<StickerFObject> getStickers();
    public void addSticker(StickerFObject stickerFObject);
    public void removeSticker(StickerFObject stickerFObject);
    public void selectSticker(StickerFObject stickerFObject);
    public void setStickerSelected(boolean selected, StickerFObject stickerFObject);
}
