/*
 * An empty final class in this module; it has no members to use.
 */
package com.dordeno.mobile.component.ai.common;

public final class AiCommonUtils {
}
