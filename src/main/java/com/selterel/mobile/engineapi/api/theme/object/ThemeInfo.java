/*
 * Identifies a theme by its engine ttid, template file path and title; ThemeApiImpl2 builds it
 * with createThemeObject and checks its ttid when applying.
 */
package com.selterel.mobile.engineapi.api.theme.object;

public class ThemeInfo {
    public long ttid;

    public String path;

    public String title;

    /**
     * Starts false and changes only through setEnabled.
     */
    public boolean enabled = false;

    public ThemeInfo() {
    }

    public long getTtid() {
        return ttid;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTtid(long ttid) {
        this.ttid = ttid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
