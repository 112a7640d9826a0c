/*
 * Unchecked, so callers need not declare it; the message is always the same.
 */
package com.dordeno.mobile.component.common;

/**
 * Thrown when an AI client is used before its init(Context).
 */
public class AINoInitException extends RuntimeException {
    public AINoInitException() {
        super("AI component used before init(Context)");
    }
}
