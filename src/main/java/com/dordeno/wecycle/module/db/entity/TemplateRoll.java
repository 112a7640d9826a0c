/*
 * A serializable bean pairing a nullable Long id with a save path string. Neither value is checked
 * when it is set.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A camera sticker template and where it is saved.
 */
public class TemplateRoll implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    /**
     * Kept as text exactly as given, so this class does not check that the path exists.
     */
    private String savePath;

    public TemplateRoll(Long id, String savePath) {
        this.id = id;
        this.savePath = savePath;
    }

    public TemplateRoll() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
