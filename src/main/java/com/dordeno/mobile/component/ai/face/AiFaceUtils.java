/*
 * An empty final class in this module; it has no members to use.
 */
package com.dordeno.mobile.component.ai.face;

public final class AiFaceUtils {
}
