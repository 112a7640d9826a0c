/*
 * Holds fixed sizes, bit flags, masks, extension strings and small codes as static finals with no
 * behavior. The primitive and String values are inlined into the classes that use them at compile
 * time, so changing one means rebuilding those classes.
 */
package com.dordeno.engine.component.vvc.vvcsdk.constant;

public class ResourceConstants {

    /**
     * 0x10000000 is 268,435,456 bytes, 256 × 1,048,576; the next line is 200 × 1,048,576 =
     * 209,715,200.
     */
    public static final long SIZE_LIMIT_256M = 0x10000000;
    public static final long SIZE_LIMIT_200M = 0xC800000;
    public static final long FLAG_16 = 0x10;
    public static final long FLAG_8 = 0x8;
    public static final long FLAG_2 = 0x2;
    public static final long FLAG_4 = 0x4;
    public static final long FLAG_1 = 0x1;
    /**
     * Unlike the single-bit flags around it, 0x1F sets the five low bits at once, equal to 1 | 2 |
     * 4 | 8 | 16.
     */
    public static final long FLAG_31 = 0x1F;
    /**
     * Values past the int range need the L suffix; these masks share their upper bytes and differ
     * only in the lowest byte.
     */
    public static final long MASK_ONE = 0x4b00000000000001L;
    public static final long MASK_TWO = 0x4b00000000000002L;
    public static final long MASK_TEN = 0x4b0000000000000aL;
    public static final long MASK_ELEVEN = 0x4b0000000000000bL;
    public static final long MASK_FOUR = 0x4b00000000000004L;
    public static final String ZIP_EXTENSION = ".zip";
    public static final String XYT_EXTENSION = ".xyt";
    /**
     * Both extensions in one string, joined by a semicolon.
     */
    public static final String XYT_ZIP_EXTENSIONS = ".xyt;.zip";
    /**
     * Covers bits 44 through 47.
     */
    public static final long LARGE_FLAG_MASK = 0xF00000000000L;
    public static final int MODE_NONE = 0x0;
    public static final int MODE_FOUR = 0x4;
    public static final int CODE_1033 = 1033;
    public static final int CODE_1025 = 1025;
    public static final int LEVEL_FOUR = 4;
    public static final int STATE_NONE = 0x0;
    public static final int STATE_ONE = 0x1;
    public static final int STATE_TWO = 0x2;
    public static final int TYPE_NONE = 0x0;
    public static final int TYPE_ONE = 0x1;
    public static final int KIND_NONE = 0x0;
    public static final int KIND_ONE = 0x1;
    public static final int KIND_TWO = 0x2;
    /**
     * Bits 16 through 27 in order, each a distinct single bit, so any of them combine with |
     * without overlap.
     */
    public static final long FLAG_65536 = 0x10000;
    public static final long FLAG_131072 = 0x20000;
    public static final long FLAG_262144 = 0x40000;
    public static final long FLAG_524288 = 0x80000;
    public static final long FLAG_1048576 = 0x100000;
    public static final long FLAG_2097152 = 0x200000;
    public static final long FLAG_4194304 = 0x400000;
    public static final long FLAG_8388608 = 0x800000;
    public static final long FLAG_16777216 = 0x1000000;
    public static final long FLAG_33554432 = 0x2000000;
    public static final long FLAG_67108864 = 0x4000000;
    public static final long FLAG_134217728 = 0x8000000;
}
