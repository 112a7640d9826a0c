/*
 * Holds one push channel's registration outcome as two public mutable fields, set by the
 * constructor.
 */
package com.dordeno.mobile.component.push;

/**
 * A channel type and the token it registered with (type 0 and a null id when none came).
 */
public class RegisterInfo {
    public int type;
    public String id;

    public RegisterInfo(int type, String id) {
        this.type = type;
        this.id = id;
    }
}
