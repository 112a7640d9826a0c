/*
 * Gives each string key a background color resource picked at random from a fixed palette, then
 * caches the choice so the same key gets the same color for the rest of the process. The cache is
 * a static HashMap with no eviction and no synchronization.
 */
package com.privatra.vivashow.library.commonutils;

import com.dordeno.vivashow.library.commonutils.R;

import java.util.HashMap;
import java.util.Random;

public class FeedColorPicker {
    /**
     * Grows by one entry per distinct key and is never cleared here; HashMap accepts a null key,
     * so null gets a color like any other key.
     */
    public static HashMap<String, Integer> colorCache = new HashMap<String, Integer>();
    /**
     * Holds R.color resource ids, not ARGB values, so they must be resolved through Resources
     * before drawing.
     */
    public static int[] feedItemColors = {
            R.color.bg_feed_item_random_efd5c9,
            R.color.bg_feed_item_random_d6e5c2,
            R.color.bg_feed_item_random_cee4e6,
            R.color.bg_feed_item_random_dec6c2,
            R.color.bg_feed_item_random_c9d1e0,
            R.color.bg_feed_item_random_cfece6,
            R.color.bg_feed_item_random_ddd9f4,
            R.color.bg_feed_item_random_f4d9ea,
            R.color.bg_feed_item_random_e9cec2,
            R.color.bg_feed_item_random_d4ccdc,
            R.color.bg_feed_item_random_d3e4e6,
            R.color.bg_feed_item_random_e1d7cf,
            R.color.bg_feed_item_random_d5d8f4,
            R.color.bg_feed_item_random_beced2,
            R.color.bg_feed_item_random_c2d3ee,
            R.color.bg_feed_item_random_e5d8c3,
            R.color.bg_feed_item_random_d2dcc6,
            R.color.bg_feed_item_random_bccad7,
            R.color.bg_feed_item_random_cfedf5,
            R.color.bg_feed_item_random_e4d4ec,
            R.color.bg_feed_item_random_d5bfba,
            R.color.bg_feed_item_random_d1eece,
            R.color.bg_feed_item_random_efeaca,
            R.color.bg_feed_item_random_eed6c6,
            R.color.bg_feed_item_random_f7d4da,
            R.color.bg_feed_item_random_d4cada,
            R.color.bg_feed_item_random_c7daca,
            R.color.bg_feed_item_random_c0ccde,
            R.color.bg_feed_item_random_f3d2d2,
            R.color.bg_feed_item_random_d6c5c2,

    };

    public static int getColorForKey(String key) {
        int color;
        if (colorCache.containsKey(key)) {
            color = colorCache.get(key);
        } else {
            Random random = new Random();
            // With 30 entries, nextInt(length) yields 0..29, so every index is in range; different
            // keys can end up with the same color.
            color = feedItemColors[random.nextInt(feedItemColors.length)];
            colorCache.put(key, color);
        }
        return color;
    }
}
