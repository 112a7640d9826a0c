/*
 * Turns a media cursor from a loader into a list of PhotoDirectory groups and hands it to a
 * DirectoryLoadCallback. onCreateLoader builds a PhotoDirectoryLoader from the request Bundle;
 * onLoadFinished passes each open cursor to buildDirectories, which walks the rows on an io
 * thread, drops rows whose media type and file suffix disagree, groups the rest by bucket id and
 * delivers the list on the main thread. Separate helpers scan dirPath on disk for image or video
 * files and wrap them in one directory. The enabled flag and dirPath are fixed at construction and
 * shared by these paths.
 */
package com.selterel.library.gallery.callback;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.bean.PhotoDirectory;
import com.lorlavia.mobile.tools.service.gallery.MediaType;
import com.selterel.library.gallery.util.GalleryConfig;
import com.selterel.library.gallery.util.PhotoDirectoryLoader;
import com.selterel.mobile.log.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    private final static String TAG = "VidGallery";

    /**
     * Suffixes are lower case: the path checks lower-case the path before matching, but the File
     * checks compare the name as it is.
     */
    public static final String[] VIDEO_SUFFIXES = {".mp4",".m4a"};
    public static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp"};
    /**
     * Held weakly so this callbacks object does not keep the context alive; get() returns null
     * once it has been collected.
     */
    private final WeakReference<Context> contextRef;
    private final DirectoryLoadCallback<PhotoDirectory> callback;

    /**
     * When false, buildDirectories skips the cursor entirely and delivers an empty list.
     */
    private boolean enabled = true;

    /**
     * Folder scanned by the disk helpers; only the four-argument constructor sets it.
     */
    private String dirPath = "";

    /**
     * Keeps enabled true and dirPath at its default, so only the cursor path is meaningful.
     */
    public PhotoDirLoaderCallbacks(Context context, DirectoryLoadCallback<PhotoDirectory> callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    public PhotoDirLoaderCallbacks(Context context, DirectoryLoadCallback<PhotoDirectory> callback, boolean enable,  String dirPath) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
        this.enabled = enable;
        this.dirPath = dirPath;
    }

    /**
     * Lists only the direct children of dirPath, with no recursion, and appends a directory whose
     * bucket id is dirPath only when at least one non-empty image is found. Each media id is the
     * hash of the file name, not a MediaStore id.
     */
    private void loadImageDirectory(List<PhotoDirectory> directories,String dirTitle) {
        //把文件放进去
        File[] files = new File(this.dirPath).listFiles();
        ArrayList<File> fs = filterImages(files);
        if(fs.size() > 0) {
            PhotoDirectory ptd = new PhotoDirectory();
            ptd.setName(dirTitle);
            ptd.setBucketId(dirPath);
            directories.add(ptd);

            for(File f : fs){
                Media photo = new Media(f.getName().hashCode(), f.getName(), f.getAbsolutePath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                photo.setModifiedTime(f.lastModified());
                ptd.addPhoto(photo);
            }

        }

    }

    /**
     * Same scan as loadImageDirectory but for video suffixes; it also returns the created media,
     * or an empty list when nothing matched.
     */
    private ArrayList<Media> loadVideoDirectory(List<PhotoDirectory> directories,String title) {
        long time = System.currentTimeMillis();
        //把文件放进去
        File[] files = new File(this.dirPath).listFiles();
        ArrayList<File> fs = filterVideos(files);
        ArrayList<Media> vfs = new ArrayList<>();
        if(fs.size() > 0) {
            PhotoDirectory ptd = new PhotoDirectory();
            ptd.setName(title);
            ptd.setBucketId(dirPath);
            directories.add(ptd);

            for(File f : fs){
                Media photo = new Media(f.getName().hashCode(), f.getName(), f.getAbsolutePath(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                photo.setModifiedTime(f.lastModified());
                vfs.add(photo);
                ptd.addPhoto(photo);
            }

        }
        return vfs;
    }

    /**
     * Linear search by bucket id, so the cost grows with the number of buckets found so far. On a
     * miss it creates and appends a directory named bucketDisplayName whose dirPath is the text of
     * _data before the first occurrence of title.
     */
    @NotNull
    private PhotoDirectory findOrCreateDirectory(List<PhotoDirectory> directories ,String _data, String bucketId, String bucketDisplayName, String title) {
        PhotoDirectory result = null;

        // Directories with a null bucket id never match, so a row with a null bucketId always
        // creates a new directory.
        for (PhotoDirectory directory : directories) {
            if (directory.getBucketId() != null
                    && directory.getBucketId().equals(bucketId)) {
                result = directory;
                break;
            }
        }
        if (result == null) {
            result = new PhotoDirectory();
            result.setBucketId(bucketId);
            result.setName(bucketDisplayName);
            try {
                // Example: _data "/sdcard/DCIM/Cam/a.jpg" with title "a" gives
                // "/sdcard/DCIM/Cam/". If title is absent, indexOf returns -1, substring throws,
                // and the directory is still added without a dirPath.
                result.setDirPath(_data.substring(0, _data.indexOf(title)));
            }catch (Exception e) {
                e.printStackTrace();
            }
            directories.add(result);
        }
        return result;
    }


    public DirectoryLoadCallback<PhotoDirectory> getCallback() {
        return callback;
    }

    /**
     * A null array, as listFiles returns when dirPath is not a readable directory, gives an empty
     * list; entries that are not regular files or have zero length are skipped.
     */
    private ArrayList<File> filterImages(File[] files) {
        ArrayList<File> images = new ArrayList<>();
        if(files == null) {
            return images;
        }
        for (File f : files) {
            if(!f.isFile() || !f.exists() || f.length()  == 0) {
                continue;
            }

            if (isImageFile(f)) {
                images.add(f);
            }
        }
        return images;
    }

    private ArrayList<File> filterVideos(File[] files) {
        ArrayList<File> video = new ArrayList<>();
        if(files == null) {
            return video;
        }
        for (File f : files) {
            if(!f.isFile() || !f.exists() || f.length()  == 0) {
                continue;
            }
            if (isVideoFile(f)) {
                video.add(f);
            }
        }
        return video;
    }

    private void buildDirectories(final Cursor cursor) {
        // Taken on the calling thread, so the logged cost includes the io scheduling, the row walk
        // and the hop back to the main thread.
        final long time = System.currentTimeMillis();
        // The cursor is read on the io thread; it belongs to the loader, which may deliver it again
        // or close it, so it is rewound before it is read and never touched in onNext.
        Observable.just(true)
                .map(ignored -> {
                    // A new list is built on every delivery, so each callback receives a complete,
                    // independent result.
                    List<PhotoDirectory> directories = new ArrayList<>();
                    if(enabled) {
                        cursor.moveToPosition(-1);
                        while (cursor.moveToNext()) {
                            String path = "";
                            try {
                                // A row whose DATA read throws IllegalStateException is skipped,
                                // not failed.
                                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                            } catch (IllegalStateException e) {
                                continue;
                            }
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            int type = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));


                            //不支持的文件类型 过滤
                            if((type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO && !isVideoPath(path))
                                 || (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE && !isImagePath(path)
                                     && !path.toLowerCase().endsWith("gif") && !path.toLowerCase().endsWith("webp"))) {
                                continue;
                            }



                            // Any column missing from the loader's projection makes
                            // getColumnIndexOrThrow throw inside map, which ends the stream
                            // through onError, so no list reaches the callback.
                            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                            String bucketDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));
                            int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                            int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED));
                            // Stays 0 when the duration column is absent or unreadable.
                            long duration = 0;
                            try {
                                duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                            }catch (Exception e)
                            {

                            }

                            // DATE_ADDED is in seconds, so it is scaled to milliseconds:
                            // 1700000000 becomes 1700000000000.
                            Media media = new Media(
                                    id,name,  path,duration, type,width,height, dateAdded * 1000);

                            // The directory is created before the gif and webp checks, so a bucket
                            // holding only disabled formats is still listed, with no photos.
                            PhotoDirectory directory = findOrCreateDirectory(directories,path, bucketId, bucketDisplayName,name);
                            // GIF and WebP items are added only when GalleryConfig enables them;
                            // every other surviving row is always added.
                            if(path.toLowerCase().endsWith("gif")) {
                                if(GalleryConfig.getInstance().isGifSupported()) {
                                    directory.addPhoto(media);
                                }
                            }else if(path.toLowerCase().endsWith("webp")) {
                                if(GalleryConfig.getInstance().isWebpSupported()) {
                                    directory.addPhoto(media);
                                }
                            }else {
                                directory.addPhoto(media);
                            }
                        }
                    }
                    return directories;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PhotoDirectory>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull List<PhotoDirectory> directories) {
                        AppLogger.debug(TAG, "onLoadFinished Cost time =" + (System.currentTimeMillis() - time));
                        // With a null callback the built list is discarded.
                        if(callback != null) {
                            callback.onDirectoriesLoaded(directories);
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Matches the name with its case unchanged, so "A.JPG" is not an image here although
     * isImagePath accepts it.
     */
    private boolean isImageFile(File filename) {
        for (String suffix : IMAGE_SUFFIXES) {
            if (filename.getName().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isImagePath(String fileFullName) {
        for (String suffix : IMAGE_SUFFIXES) {
            if (fileFullName.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideoFile(File filename) {
        for (String suffix : VIDEO_SUFFIXES) {
            if (filename.getName().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private boolean isVideoPath(String fileFullName) {
        for (String suffix : VIDEO_SUFFIXES) {
            if (fileFullName.toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // args is dereferenced directly, so callers must pass a non-null Bundle; the same Bundle
        // is handed to the loader.
        MediaType type = (MediaType) args.getSerializable(MediaType.class.getName());
        if(type == null) {
            type = MediaType.Image;
        }

        // The context may already be null if it was collected before the loader is created.
        return new PhotoDirectoryLoader(contextRef.get(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        AppLogger.debug("VidGallery", "onLoadFinished ==== ");
        // A null or closed cursor is ignored, and then no callback fires for this delivery.
        if (data != null && !data.isClosed()) {
            buildDirectories(data);
        }
    }

    /**
     * The cursor is never stored in a field, so there is no reference here to clear.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
