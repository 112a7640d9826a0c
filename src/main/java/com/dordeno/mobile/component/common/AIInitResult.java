/*
 * A plain mutable holder; callers read handle and result directly.
 */
package com.dordeno.mobile.component.common;

/**
 * The answer of a native handle creation: the handle (0 when it failed) and the library's code.
 */
public class AIInitResult {
    public long handle;
    public int result;
}
