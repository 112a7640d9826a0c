/*
 * Serializable tag with a description, a language tag and a show-icon flag, each with a getter and
 * setter.
 */
package com.lorlavia.mobile.tools.service.music;

import java.io.Serializable;

public class MusicTagBean implements Serializable {
    /**
     * Fixed so serialized instances stay readable as long as this value is left unchanged.
     */
    private static final long serialVersionUID = -4118318558274313494L;
    private String description;
    private String langTag;
    /**
     * 是否显示小图标
     */
    private boolean showIcon;


    public String getDescription() {
        return this.description;
    }

    public String getLangTag() {
        return this.langTag;
    }

    public boolean isShowIcon() {
        return this.showIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLangTag(String langTag) {
        this.langTag = langTag;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
