/*
 * An empty final class in this module; it has no members to use.
 */
package com.dordeno.mobile.component.ai.facemorphing;

public final class AiFaceMorphingUtils {
}
