/*
 * A serializable bean holding only a nullable Long id; the constructors and accessors just read or
 * write that single field.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * A template category.
 */
public class TemplateCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;

    public TemplateCategory(Long id) {
        this.id = id;
    }

    public TemplateCategory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
