/*
 * Defines three int mode codes, numbered 0 to 2 in order.
 */
package com.dordeno.engine.component.vvc.vvcsdk.model.type;

public class ModeConstants {

    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;

}
