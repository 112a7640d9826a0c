/*
 * Serializable event carrying one integer type. Instances come only from newUpdateInstance because
 * the constructor is private, though type stays publicly writable.
 */
package com.dordeno.vivashow.entity;

import java.io.Serializable;

public class PermissionChangeEvent implements Serializable {
    public int type;

    private PermissionChangeEvent(int type) {
        this.type = type;
    }

    public static PermissionChangeEvent newUpdateInstance(int type) {
        return new PermissionChangeEvent(type);
    }
}
