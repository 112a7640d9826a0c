/*
 * Mutable holder for a theme's source file path and long template id, with an enabled flag that
 * starts false; EffectApiImpl builds these, and applyTheme uses only the path.
 */
package com.selterel.mobile.engineapi.api.effect.object;

public class EffectObject {
    public String filePath;

    public long ttidLong;

    public boolean enabled = false;

    public EffectObject(String filePath, long ttidLong) {
        this.filePath = filePath;
        this.ttidLong = ttidLong;
    }

    public long getTtidLong() {
        return ttidLong;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTtidLong(long ttidLong) {
        this.ttidLong = ttidLong;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
