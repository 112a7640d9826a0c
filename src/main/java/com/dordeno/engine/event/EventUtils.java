/*
 * Declares an empty final class with no members or behavior.
 */
package com.dordeno.engine.event;

public final class EventUtils {
}
