/*
 * Pairs a theme name with a numeric id and a selection flag; it only stores values.
 */
package com.selterel.mobile.engineapi.api.theme.object;

public class ThemeEntry {
    public String name;

    public long id;

    /**
     * Starts unselected and changes only through setSelected.
     */
    public boolean selected = false;

    public ThemeEntry(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
