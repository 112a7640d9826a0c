/*
 * Persists four integer counters (posts, downloads, likes, played videos) through PrefUtils, each
 * under its own fixed key. Every getter returns 0 when its key has never been written.
 */
package com.dordeno.vivashow.praice.task;

import android.content.Context;

import com.privatra.vivashow.library.commonutils.PrefUtils;

public class PraiseCountStore {

    /**
     * These strings are the stored preference names, so renaming one makes existing saved counts
     * read back as 0.
     */
    public static final String postKey = "MODULE_BASE_PRAISE_POST";
    public static final String downloadKey = "MODULE_BASE_PRAISE_DOWNLOAD";
    public static final String likesKey = "MODULE_BASE_PRAISE_LIKES";
    public static final String playVideoKey = "MODULE_BASE_PRAISE_PLAY_VIDEO";


    public static int getPostCount(Context context) {
        return PrefUtils.getInt(context, postKey, 0);
    }

    /**
     * Setters overwrite the stored value as given. To increment, read, add and write back: a
     * stored 2 becomes 3 with setPostCount(context, getPostCount(context) + 1).
     */
    public static void setPostCount(Context context,int count) {
        PrefUtils.putInt(context, postKey, count);
    }

    public static int getDownloadCount(Context context) {
        return PrefUtils.getInt(context, downloadKey, 0);
    }

    public static void setDownloadCount(Context context,int count) {
        PrefUtils.putInt(context, downloadKey, count);
    }

    public static int getLikesCount(Context context) {
        return PrefUtils.getInt(context, likesKey, 0);
    }

    public static void setLikesCount(Context context,int count) {
        PrefUtils.putInt(context, likesKey, count);
    }

    public static int getPlayVideoCount(Context context) {
        return PrefUtils.getInt(context, playVideoKey, 0);
    }

    public static void setPlayVideoCount(Context context,int count) {
        PrefUtils.putInt(context, playVideoKey, count);
    }


}
