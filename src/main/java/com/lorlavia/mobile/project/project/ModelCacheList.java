/*
 * Keeps an ordered, lazily created list of model items whose list position doubles as a layer
 * position, and tracks through refreshNeeded whether the bottom layer has changed. add places an
 * item at its own layer index or appends it, removeAt drops an item together with its
 * ProjectHelper cache entry, and the updateIndexes methods renumber items after the list changes.
 * The bottom layer is position 1 when item 0 is a special clip and position 0 otherwise, and both
 * add and removeAt raise the flag when that slot is touched. Items leaving through clear or
 * removeAt have their thumbnails recycled.
 */
package com.lorlavia.mobile.project.project;

import java.util.ArrayList;
import java.util.Iterator;

public class ModelCacheList<T extends ModelItem> {
    public static final String TAG = "ModelCacheList_TAG";
    /**
     * Null until the first add or insert; every reader checks for null and treats it as an empty
     * list.
     */
    public ArrayList<T> items;
    /**
     * Set to true by add and removeAt when the bottom layer changes; no method in this class sets
     * it back to false after construction.
     */
    public boolean refreshNeeded;

    public ModelCacheList() {
        this.refreshNeeded = false;
    }

    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    public synchronized T getItem(int position) {
        // Returns null instead of throwing for a missing list or an index outside 0..size-1.
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return null;
        }
        try {
            return this.items.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public void add(T item) {
        // An empty list before this add always counts as a bottom-layer change.
        if (getCount() <= 0) {
            this.refreshNeeded = true;
        }
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (this.items == null) {
            return;
        }
        // A layer index outside 0..size cannot be an insert position, so the item is appended;
        // with 3 items, layer index 5 or -1 appends at position 3, and layer index 3 lands at the
        // end too.
        if (item.getLayerIndex() < 0 || item.getLayerIndex() > this.items.size()) {
            this.items.add(item);
        } else {
            this.items.add(item.getLayerIndex(), item);
            if (getCount() > 0) {
                // The bottom item is read after insertion, so it may be the new item itself; with
                // a special clip at 0 and layer index 1, the new item becomes the first regular
                // layer and a refresh is flagged.
                T itemBottom = getItem(0);
                if ((itemBottom.isSpecialClip() && item.getLayerIndex() == 1) || (!itemBottom.isSpecialClip() && item.getLayerIndex() == 0)) {
                    this.refreshNeeded = true;
                }
            }
        }
    }

    /**
     * Places the item at an exact position without touching refreshNeeded or any layer index; the
     * position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void insert(T item, int position) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.add(position, item);
    }

    public void clear() {
        if (this.items == null) {
            return;
        }
        // Thumbnails are recycled before the entries go; the list object itself stays, so items is
        // non-null and empty afterwards.
        for (int i = 0; i < this.items.size(); i++) {
            ModelItem item = this.items.get(i);
            if (item != null) {
                item.recycleThumbnail();
            }
        }
        this.items.clear();
    }

    /**
     * Returns false only for a missing list or an out-of-range position; the bottom-layer check
     * runs first, against item 0 as it is before removal.
     */
    public boolean removeAt(int position) {
        if (getCount() > 0) {
            T itemBottom = getItem(0);
            if ((itemBottom.isSpecialClip() && position == 1) || (!itemBottom.isSpecialClip() && position == 0)) {
                this.refreshNeeded = true;
            }
        }
        if (this.items == null || position < 0 || position >= this.items.size()) {
            return false;
        }
        T item = this.items.get(position);
        if (item != null) {
            int nIndex = item.getIndex();
            String strName = item.getName();
            if (strName != null) {
                // Drops the ProjectHelper cache entry keyed by name and per-name index before the
                // item leaves the list.
                ProjectHelper.removeCachedItem(strName, nIndex);
            }
            item.recycleThumbnail();
            this.items.remove(position);
        }
        return true;
    }

    /**
     * Renumbers each named item as the count of earlier items with the same name, walking from the
     * end; names [a, b, a, a] give indexes 0, 0, 1, 2, and unnamed items keep theirs.
     */
    public void updateIndexes() {
        if (this.items == null) {
            return;
        }
        int i = this.items.size() - 1;
        while (true) {
            int nSameIndex = i;
            if (nSameIndex >= 0) {
                T item = this.items.get(nSameIndex);
                String strName = item.getName();
                if (strName != null) {
                    int nNewIndex = 0;
                    for (int index = 0; index < nSameIndex; index++) {
                        if (this.items.size() > index) {
                            T other = this.items.get(index);
                            String strMyName = other.getName();
                            if (strMyName != null && strName.equals(strMyName)) {
                                nNewIndex++;
                            }
                        }
                    }
                    int nOldIndex = item.getIndex();
                    if (nOldIndex != nNewIndex) {
                        item.setIndex(nNewIndex);
                        if (item.getThumbnail() != null) {
                            // The old cache entry is removed only when the index grew; in both
                            // cases a changed index on an item with a thumbnail flushes the cache.
                            if (nOldIndex < nNewIndex) {
                                ProjectHelper.removeCachedItem(strName, nOldIndex);
                            }
                            ProjectHelper.flushCache();
                        }
                    }
                }
                i = nSameIndex - 1;
            } else {
                return;
            }
        }
    }

    /**
     * Lowers the layer index of everything after position by one; position 1 in a 4-item list sets
     * items 2 and 3 to 1 and 2. Nothing changes when getItem(position) is null.
     */
    public void updateIndexesAfterRemove(int position) {
        if (getItem(position) != null) {
            for (int i = position + 1; i < getCount(); i++) {
                getItem(i).setLayerIndex(i - 1);
            }
        }
    }

    /**
     * Sets each item after position to its own list position as layer index; negative positions
     * are ignored.
     */
    public void updateIndexesAfterInsert(int position) {
        if (position < 0) {
            return;
        }
        for (int i = position + 1; i < getCount(); i++) {
            getItem(i).setLayerIndex(i);
        }
    }

    @Override
    public String toString() {
        // Concatenates each item's own toString, falling back to Object.toString when the list is
        // missing, empty, or every item prints as empty.
        StringBuffer ret = new StringBuffer();
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                ret.append((T) ((ModelItem) it.next()));
            }
        }
        if (ret.length() > 0) {
            return ret.toString();
        }
        return super.toString();
    }
}
