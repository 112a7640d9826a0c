/*
 * Declares a final class with no members, so nothing in it runs.
 */
package com.dordeno.mobile.component.smartcrop;

public final class SmartCropEmpty {
}
