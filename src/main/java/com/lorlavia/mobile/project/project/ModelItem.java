/*
 * Base of the entries of a cached model list. It holds a name, an index, a layer index and a
 * thumbnail bitmap behind plain accessors, and subclasses may override isSpecialClip.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Bitmap;

/**
 * An entry of a cached model list: its name, index, layer and thumbnail.
 */
public abstract class ModelItem {
    public String name;
    public int index;
    /**
     * -1 until setLayerIndex is called.
     */
    public int layerIndex = -1;
    public Bitmap thumbnail;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLayerIndex(int layerIndex) {
        this.layerIndex = layerIndex;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    /** A cover or other clip that keeps its place at the bottom of the list. */
    public boolean isSpecialClip() {
        return false;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Recycles the bitmap only if it is not already recycled, then drops the reference in every
     * case, so later getThumbnail calls return null.
     */
    public void recycleThumbnail() {
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
        }
        thumbnail = null;
    }
}
