/*
 * Starts an activity-scoped loader that queries the media store for pictures, videos or both. It
 * passes the loader a file type code of 1, 3 or 7, which PhotoDirectoryLoader turns into its
 * selection. PhotoDirLoaderCallbacks gets the cursor and hands the folders to the caller's
 * callback.
 */
package com.selterel.library.gallery.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.selterel.library.gallery.bean.PhotoDirectory;
import com.selterel.library.gallery.callback.DirectoryLoadCallback;
import com.selterel.library.gallery.callback.PhotoDirLoaderCallbacks;

/**
 * Loads the media store's folders of pictures, of videos, or of both for an activity; the folders
 * reach the callback on the main thread.
 */
public final class MediaStoreHelper {

    /**
     * Each kind of query has its own loader id, so a picture query and a video query on the same
     * activity do not replace each other.
     */
    private static final int LOADER_PHOTOS = 0;
    private static final int LOADER_VIDEOS = 1;
    private static final int LOADER_PHOTOS_VIDEOS = 2;

    private MediaStoreHelper() {
    }

    public static void getPhotoDirs(FragmentActivity activity, Bundle args, DirectoryLoadCallback<PhotoDirectory> resultCallback) {
        // The code 1 stands for pictures in PhotoDirectoryLoader's selection, just as 3 stands for
        // videos and 7 for both.
        load(activity, LOADER_PHOTOS, 1, args, resultCallback);
    }

    public static void getVideoDirs(FragmentActivity activity, Bundle args, DirectoryLoadCallback<PhotoDirectory> resultCallback) {
        load(activity, LOADER_VIDEOS, 3, args, resultCallback);
    }

    public static void getPhotoAndVideoDirs(FragmentActivity activity, Bundle args, DirectoryLoadCallback<PhotoDirectory> resultCallback) {
        load(activity, LOADER_PHOTOS_VIDEOS, 7, args, resultCallback);
    }

    /**
     * Restarts the loader, so that a second call (after a photo was taken) queries again.
     */
    private static void load(FragmentActivity activity, int loaderId, int fileType, Bundle args,
                             DirectoryLoadCallback<PhotoDirectory> resultCallback) {
        // Without an activity nothing is loaded, and the callback is never called.
        if (activity == null) {
            return;
        }
        // The caller's bundle is copied, so the file type put into it never changes the caller's
        // bundle.
        Bundle loaderArgs = args == null ? new Bundle() : new Bundle(args);
        loaderArgs.putInt(PhotoDirectoryLoader.EXTRA_FILE_TYPE, fileType);
        // restartLoader drops any earlier loader with the same id and its results, so every call
        // queries again.
        LoaderManager.getInstance(activity).restartLoader(loaderId, loaderArgs,
                new PhotoDirLoaderCallbacks(activity, resultCallback));
    }
}
