/*
 * Keeps one selection of paths and a maximum count per picker key, in a process-wide map. Every
 * component that asks with the same key gets the same object, so they all see the same selection.
 * release must be called when the picker closes, or its selection stays in the map.
 */
package com.selterel.library.gallery.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selection of one picker, kept under a key so that the frame fragment, its detail fragment and
 * the grid adapter share it.
 */
public class PickerManager {

    /**
     * Only the static methods that read or change this map are synchronized.
     */
    private static final Map<String, PickerManager> INSTANCES = new HashMap<>();

    private final ArrayList<String> selectedList = new ArrayList<>();
    private int maxCount = 1;

    /**
     * Created lazily, with maxCount 1 and an empty selection.
     */
    public static synchronized PickerManager getInstance(String key) {
        PickerManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new PickerManager();
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    /**
     * Drops the selection kept under the key, once its picker is closed.
     */
    public static synchronized void release(String key) {
        // A later getInstance with the same key builds a new, empty manager with maxCount back at
        // 1.
        INSTANCES.remove(key);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it skip addSelection's checks.
     */
    public List<String> getSelectedList() {
        return selectedList;
    }

    /**
     * Adds a path of the given file type; a path already chosen, or one past the maximum, is not
     * added.
     */
    public boolean addSelection(String path, int fileType) {
        // Null paths and duplicates are refused. With maxCount 2 and two paths already chosen, a
        // third is refused until one is removed.
        if (path == null || selectedList.contains(path) || selectedList.size() >= maxCount) {
            return false;
        }
        return selectedList.add(path);
    }

    public boolean removeSelection(String path, int fileType) {
        // Returns false when the path was not chosen.
        return selectedList.remove(path);
    }

    public void clearSelection() {
        selectedList.clear();
    }
}
