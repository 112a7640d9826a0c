/*
 * Mutable record describing one clip: type and source codes, track and layer indices, a thumbnail,
 * clip and edit ranges, position, size, rate and UI flags such as locked and selected. Ranges are
 * read as start at index 0 and length at index 1, and a missing clip range reads as 0 for both.
 * setEditRangeLimited derives the edit window from the clip range, and the copy constructor builds
 * new range objects from the source's ranges.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Bitmap;

import jallarix.engine.base.QRange;

/**
 * Clip 信息
 */
public class ClipInfo {
    public int clipType;
    public boolean enabled;
    public int sourceType;
    public int trackIndex;
    public int layerIndex;
    public Bitmap thumbnail = null;
    public QRange clipRange = null;
    public QRange editRange = null;
    public int position = 0;
    public int duration;
    public int offset;
    public int width;
    public int height;
    public int rate;
    public String name;
    public int index = 0;

    public boolean locked = false;

    public boolean selected = false;
    public QRange subRange;
    public int mode = 0;

    public ClipInfo() {

    }

    /**
     * Copies field by field; locked, selected, subRange and mode are not copied and keep their
     * defaults, and a null argument yields a default instance. The thumbnail goes through
     * Bitmap.createBitmap and each non-null range through new QRange.
     */
    public ClipInfo(ClipInfo clipInfo) {
        if (clipInfo != null) {
            sourceType = clipInfo.sourceType;
            trackIndex = clipInfo.trackIndex;
            clipType = clipInfo.clipType;
            layerIndex = clipInfo.layerIndex;
            thumbnail = clipInfo.thumbnail == null ? null : Bitmap.createBitmap(clipInfo.thumbnail);
            if (clipInfo.clipRange != null) {
                this.clipRange = new QRange(clipInfo.clipRange);
            }
            if (clipInfo.editRange != null) {
                this.editRange = new QRange(clipInfo.editRange);
            }
            position = clipInfo.position;
            duration = clipInfo.duration;
            offset = clipInfo.offset;
            width = clipInfo.width;
            height = clipInfo.height;
            rate = clipInfo.rate;
            name = clipInfo.name;
            index = clipInfo.index;
            enabled = clipInfo.enabled;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Returns the value it stores, so the call can be used inline.
     */
    public int setIndex(int index) {
        this.index = index;
        return index;
    }


    public void setEditRange(QRange editRange) {
        this.editRange = editRange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public void setClipRange(QRange clipRange) {
        this.clipRange = clipRange;
    }

    public void resetPosition(int position) {
        this.position = 0;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public int getClipLength() {
        return clipRange != null ? clipRange.get(1) : 0;
    }

    public int getClipStart() {
        return clipRange != null ? clipRange.get(0) : 0;
    }

    /**
     * Starts the edit range at mClipRangeLength and runs it for durationLimit, capped at what is
     * left of the clip: clip length 10000, start 4000 and limit 8000 give (4000, 6000). clipRange
     * must be set first, and an existing edit range object is changed in place, not replaced.
     */
    public void setEditRangeLimited(int mClipRangeLength, int durationLimit) {
        QRange editRange = getEditRange();
        if (editRange == null) {
            editRange = new QRange();
        }
        editRange.set(0, mClipRangeLength);
        int useMClipRangeLength = getClipRange().get(1) - mClipRangeLength;
        if (useMClipRangeLength < durationLimit) {
            durationLimit = useMClipRangeLength;
        }
        editRange.set(1, durationLimit);
        setEditRange(editRange);
    }

    public int getIndex() {
        return this.index;
    }

    public QRange getEditRange() {
        return editRange;
    }

    public String getName() {
        return name;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public QRange getClipRange() {
        return clipRange;
    }

    public int getPosition() {
        return position;
    }

    public int getHeight() {
        return height;
    }

    public int getOffset() {
        return offset;
    }

    public int getMode() {
        return mode;
    }

    public int getRate() {
        return rate;
    }

    public int getTrackIndex() {
        return this.trackIndex;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public int getWidth() {
        return this.width;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getClipType() {
        return this.clipType;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isSpecialClip() {
        return getClipType() == 3;
    }

    /**
     * Describes only the clip range as its start and length, falling back to Object.toString when
     * none is set.
     */
    @Override
    public String toString() {
        if (this.clipRange != null) {
            return new StringBuffer().append("(mClipRange(").append(this.clipRange.get(0)).append(",").append(this.clipRange.get(1)).append(")").toString();
        }
        return super.toString();
    }

    public boolean isSourceTwo() {
        return getSourceType() == 2;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Recycles a live thumbnail and drops the reference; an already recycled bitmap stays
     * referenced.
     */
    public void recycleThumbnail() {
        if (this.thumbnail != null && !this.thumbnail.isRecycled()) {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
