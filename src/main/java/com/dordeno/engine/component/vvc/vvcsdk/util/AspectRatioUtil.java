/*
 * Snaps a width/height ratio to a nearby standard aspect ratio and derives frame sizes for a
 * ratio. The short side is 720 or 480, chosen by HdSupportChecker's mode-2 family check.
 */
package com.dordeno.engine.component.vvc.vvcsdk.util;

public class AspectRatioUtil {

    public static final float ratioSquare = 1.0f;
    public static final float ratio3x4 = 3f / 4.0f;
    public static final float ratio4x3 = 4f / 3.0f;
    public static final float ratio4x5 = 4f / 5.0f;
    public static final float ratio16x9 = 16f / 9.0f;
    public static final float ratio9x16 = 9f / 16.0f;
    public static final float ratio2x1 = 2f/ 1.0f;
    public static final float ratioCinemascope = 2.35f;


    public static float snapToStandardRatio(VeMSize size){
        if(size == null){
            return -1.0f;
        }
        // Float division, so a zero height yields Infinity or NaN rather than throwing. For
        // example, 1920x1080 gives 1.7778, which the chain below snaps to ratio16x9.
        float ratio = size.width * 1.0f / size.height;
        // The first standard ratio that ThumbnailUtils.isNear accepts with tolerance 0.04 wins, in
        // the order listed. Otherwise the raw ratio is returned unchanged; a null size returns -1.
        if (ThumbnailUtils.isNear(ratio, ratioSquare, 0.04f)) {//1.0
            ratio = ratioSquare;
        } else if (ThumbnailUtils.isNear(ratio, ratio3x4, 0.04f)) {//3:4
            ratio = ratio3x4;
        } else if (ThumbnailUtils.isNear(ratio, ratio4x3, 0.04f)) {//4:3
            ratio = ratio4x3;
        } else if (ThumbnailUtils.isNear(ratio, ratio4x5, 0.04f)) {//4:5
            ratio = ratio4x5;
        } else if (ThumbnailUtils.isNear(ratio, ratio16x9, 0.04f)) {//16:9
            ratio = ratio16x9;
        } else if (ThumbnailUtils.isNear(ratio, ratio9x16, 0.04f)) {//9:16
            ratio = ratio9x16;
        } else if (ThumbnailUtils.isNear(ratio, ratio2x1, 0.04f)) {//2:1
            ratio = ratio2x1;
        } else if (ThumbnailUtils.isNear(ratio, ratioCinemascope, 0.04f)) {//2.35
            ratio = ratioCinemascope;
        }
        return ratio;
    }

    public static VeMSize getSizeForAspect(float ratio){
        // The sign is dropped, so a negative ratio behaves as its magnitude. A ratio of 0 divides
        // to Infinity, which the int cast turns into Integer.MAX_VALUE.
        ratio = Math.abs(ratio);
        VeMSize size;
        // Portrait or square fixes the width, landscape fixes the height, and the other side is
        // truncated. For example, HD ratio 0.5625 gives 720x1280, and non-HD 16:9 gives 853x480.
        if(ratio <= 1.0f){
            if(HdSupportChecker.isHdMode2Family()){
                size = new VeMSize(720, (int) (720.0f / ratio));
            }else{
                size = new VeMSize(480, (int) (480.0f / ratio));
            }
        }else{
            if(HdSupportChecker.isHdMode2Family()){
                size = new VeMSize((int) (720.0f * ratio), 720);
            }else{
                size = new VeMSize((int) (480.0f * ratio), 480);
            }
        }
        return size;
    }

    /**
     * A square default whose side depends on the same HD check.
     */
    public static VeMSize getDefaultSize(){
        if(HdSupportChecker.isHdMode2Family()){
            return new VeMSize(1920, 1920);
        }else{
            return new VeMSize(1080, 1080);
        }
    }
}
