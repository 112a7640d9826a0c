/*
 * A top-level row of the expandable FAQ list that holds its entries in the order they were added.
 * The list adapter reads getSubItems and the expanded flag to show or hide the entries, and the
 * type constants tell group rows from entry rows.
 */
package com.dordeno.moblie.component.feedback.faq;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/** A FAQ list group (questions or courses) and its entries; expanded, it shows them under it. */
public class FaqGroupItem implements MultiItemEntity, IExpandable<FaqChildItem> {
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    public String title = "";
    public String subTitle = "";
    public String modelCode = "";
    private final List<FaqChildItem> subItems = new ArrayList<>();
    /**
     * Starts collapsed; the adapter changes it through setExpanded.
     */
    private boolean expanded;

    public void addSubItem(FaqChildItem item) {
        subItems.add(item);
    }

    public boolean hasSubItem() {
        return !subItems.isEmpty();
    }

    public FaqChildItem getSubItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return subItems.get(position);
    }

    @Override
    public List<FaqChildItem> getSubItems() {
        // Returns the live list, so changes made through it change the group.
        return subItems;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return TYPE_GROUP;
    }
}
