/*
 * Mutable description of one layer: an id and group id, a bounds rectangle, a priority and a
 * visibility flag, with plain getters and setters.
 */
package com.lorlavia.mobile.project.project;

import android.graphics.Rect;

public class LayerItem {

    /**
     * Both ids default to -1, but each constructor overwrites them.
     */
    public int id = -1;
    public int groupId = -1;
    public Rect bounds;
    public int priority = 0;
    public boolean visible = false;

    /**
     * Leaves bounds null, priority 0 and visible false; the four-argument constructor instead
     * marks the item visible.
     */
    public LayerItem(int id, int groupId) {
        this.id = id;
        this.groupId = groupId;
    }


    public Rect getBounds() {
        return this.bounds;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getId() {
        return this.id;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBounds(Rect rect) {
        this.bounds = rect;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LayerItem(int id, int groupId, Rect bounds, int priority) {
        this.id = id;
        this.groupId = groupId;
        this.bounds = bounds;
        this.visible = true;
        this.priority = priority;
    }

}
