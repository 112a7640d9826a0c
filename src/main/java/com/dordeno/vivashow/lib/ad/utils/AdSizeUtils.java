/*
 * Builds an anchored adaptive banner ad size for the current orientation. The width in dp comes
 * from the caller when given, otherwise from the default display's pixel width divided by its
 * density.
 */
package com.dordeno.vivashow.lib.ad.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdSize;

/**
 * 广告尺寸 兼容
 */
public class AdSizeUtils {
    /**
     * @param width 为空时使用屏幕宽度(dp)
     */
    public static AdSize createAdaptiveBannerSize(Activity activity , Integer width){

        int adWidth ;
        if (width != null){
            adWidth=width;
        }else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Pixels are divided as floats and then truncated, so 1080 px at density 2.75 gives
            // 392.7, which becomes 392 dp.
            adWidth = (int) (widthPixels / density);
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
