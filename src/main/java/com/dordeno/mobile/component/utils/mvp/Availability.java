/*
 * Single-method contract for objects that report whether they are available.
 */
package com.dordeno.mobile.component.utils.mvp;

public interface Availability {
    boolean isAvailable();
}
