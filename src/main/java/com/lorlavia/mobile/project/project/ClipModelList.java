/*
 * Keeps clip models in an ordered list guarded by this object's lock, placing each model by its
 * own index. It also holds a focused index and a counter that each change notice bumps.
 * EngineUtils locks this same object while it walks items directly.
 */
package com.lorlavia.mobile.project.project;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip models of a project, in storyboard order, with the focused clip and a change flag.
 */
public class ClipModelList<T extends ModelItem> {
    public final List<T> items = new ArrayList<>();
    public int focusIndex = -1;
    public int changeCount;

    public synchronized void add(T item) {
        int index = item.getIndex();
        // An index outside 0..size appends instead, so a model with index -1, or one past the end,
        // goes last.
        if (index < 0 || index > items.size()) {
            items.add(item);
        } else {
            items.add(index, item);
        }
    }

    public synchronized T get(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public synchronized int getCount() {
        return items.size();
    }

    /**
     * Thumbnails are recycled before the models are dropped, and the focus goes back to -1 because
     * no item is left.
     */
    public synchronized void clear() {
        for (T item : items) {
            item.recycleThumbnail();
        }
        items.clear();
        focusIndex = -1;
    }

    public void setFocusIndex(int index) {
        focusIndex = index;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public void notifyChanged() {
        changeCount++;
    }
}
