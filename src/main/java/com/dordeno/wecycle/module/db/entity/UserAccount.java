/*
 * A serializable bean with only a nullable Long id, which the constructors and accessors set or
 * return unchanged.
 */
package com.dordeno.wecycle.module.db.entity;

import java.io.Serializable;

/**
 * The signed-in user account (one row).
 */
public class UserAccount implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;

    public UserAccount(Long id) {
        this.id = id;
    }

    public UserAccount() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
