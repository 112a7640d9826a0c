/*
 * A serializable bean with only a nullable Long id, which the constructors and accessors set or
 * return unchanged.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A template scene.
 */
public class TemplateScene implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;

    public TemplateScene(Long id) {
        this.id = id;
    }

    public TemplateScene() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
