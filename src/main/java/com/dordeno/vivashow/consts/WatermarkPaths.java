/*
 * Holds Large and Small watermark paths for A, B and C, plus two blank entries that are empty
 * strings. All three Large fields hold the same path, and all three Small fields hold another, so
 * editing one letter's path leaves the other letters unchanged.
 */
package com.dordeno.vivashow.consts;

public class WatermarkPaths {
    public static final String watermarkLargeA = "assets_android://jallarix/watermark/0x4C8000000008108B.xyt";
    public static final String watermarkSmallA = "assets_android://jallarix/watermark/0x010000000008108B.xyt";
    public static final String blankPathA = "";
    public static final String blankPathB = "";
    public static final String watermarkLargeB = "assets_android://jallarix/watermark/0x4C8000000008108B.xyt";
    public static final String watermarkSmallB = "assets_android://jallarix/watermark/0x010000000008108B.xyt";
    public static final String watermarkLargeC = "assets_android://jallarix/watermark/0x4C8000000008108B.xyt";
    public static final String watermarkSmallC = "assets_android://jallarix/watermark/0x010000000008108B.xyt";
}
