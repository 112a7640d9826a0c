/*
 * Shared singleton that gives a picture bubble a fixed square size and loads the picture into it
 * with Glide, center-cropped to fill the square.
 */
package com.dordeno.moblie.component.feedback.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a chat picture into its bubble: the bubble takes a fixed square size while it shows one. */
public class ImageLoadHelper {
    private static final int IMAGE_SIZE_DP = 160;
    private static final ImageLoadHelper INSTANCE = new ImageLoadHelper();

    public static ImageLoadHelper getInstance() {
        return INSTANCE;
    }

    public void loadImage(String url, ImageView imageView, View container) {
        // 160 dp in pixels, truncated: 440 at density 2.75, and 320 at density 2.0.
        int size = (int) (IMAGE_SIZE_DP * imageView.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.width = size;
            params.height = size;
            container.setLayoutParams(params);
        }
        if (TextUtils.isEmpty(url)) {
            // The container keeps its square size, but the view's earlier picture is cleared.
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }
}
