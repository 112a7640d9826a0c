/*
 * Collects result file paths, tags and HeadMaskInfo items grouped by an integer index, plus a
 * count that is set separately. The getters return the live lists, so any change made through them
 * shows up in the store.
 */
package com.dordeno.mobile.engine.composite.local.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeadResultStore {
    public List<String> paths = new ArrayList<String>();
    public HashMap<Integer, List<HeadMaskInfo>> groupedItems = new HashMap<>();
    public List<String> tags = new ArrayList<String>();

    /**
     * Kept apart from the lists: setCount or direct assignment sets it, and no add method changes
     * it.
     */
    public int count;

    public HeadResultStore() {
    }

    public void addPath(String filePath) {
        paths.add(filePath);
    }

    /**
     * Creates the group's list on first use, so items for the same index accumulate in insertion
     * order.
     */
    public void addGroupItem(int groupIndex, HeadMaskInfo item) {
        if (groupedItems.containsKey(groupIndex) == false) {
            List<HeadMaskInfo> itemList = new ArrayList<HeadMaskInfo>();
            groupedItems.put(groupIndex, itemList);
        }

        List<HeadMaskInfo> itemList = groupedItems.get(groupIndex);
        itemList.add(item);
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * For an unknown index this returns a fresh empty list that is not stored, so adding to it
     * changes nothing in the store; a known index returns the live list.
     */
    public List<HeadMaskInfo> getGroupItems(int groupIndex) {
        if(groupedItems.containsKey(groupIndex) == false) {
            return new ArrayList<HeadMaskInfo>();
        }
        return groupedItems.get(groupIndex);
    }

    public int getCount() {
        return count;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
