package com.privatra.jallarix.common.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.text.TextUtils;

import com.privatra.jallarix.common.AppLog;
import com.privatra.jallarix.common.ExAsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapDiskCache {

    public static final String LOG_TAG = "DiskLruCache";

    public static final String FILE_PREFIX = "cache_";

    public static final int MAX_EVICT_PER_PASS = 4;

    public static final int INITIAL_CAPACITY = 32;

    public static final float LOAD_FACTOR = 0.75f;

    public static final FilenameFilter CACHE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(FILE_PREFIX);
        }
    };

    public final File cacheDir;

    /**
     * Kept equal to lruEntries.size() after each change to the map.
     */
    public int entryCount = 0;

    /**
     * Running total of recorded file sizes, which trimToLimits compares with maxBytes.
     */
    public int totalBytes = 0;

    public final int maxEntries = 64;

    /**
     * The default is 5,242,880 bytes, but the constructor always replaces it with the caller's
     * limit.
     */
    public long maxBytes = 1024 * 1024 * 5;

    public CompressFormat compressFormat = CompressFormat.JPEG;

    public int quality = 85;

    /**
     * The third argument, true, makes iteration follow access order: each get or put moves the key
     * to the end, so the first key is the least recently used.
     */
    public final Map<String, String> lruEntries = new LinkedHashMap<String, String>(
            INITIAL_CAPACITY, LOAD_FACTOR, true);

    /**
     * 3 days, i.e. 259,200,000 ms.
     */
    public static final long DEFAULT_EXPIRY_MS = 3 * 24 * 60 * 60 * 1000L;

    public static final String HTTP_PREFIX = "http://";

    public static final String HTTP_SCHEME = "http";

    public static final String COVER_SUFFIX = "!cover.s";

    /**
     * Shared by all instances and set once by the first openCache call. Until then, http keys
     * resolve to null because buildPath rejects a null directory.
     */
    public static File urlCacheDir;

    /**
     * Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff". toHexString adds
     * no leading zero, so 0x0a becomes "a" and names vary in length, though each key always maps
     * to the same name.
     */
    public static String toHex(byte[] md5, String separator) {
        StringBuilder hexValueBuilder = new StringBuilder();
        for (byte byteData : md5) {
            String oneHexStr = Integer.toHexString(0xFF & byteData);
            hexValueBuilder.append(oneHexStr).append(separator);
        }
        return hexValueBuilder.toString();
    }

    public static void deleteExpired(File root, long expiryMS) {
        deleteExpiredFiles(root, expiryMS);
    }

    public static void clearCacheDefault(Context context, final String cacheType) {
        clearCacheOlderThan(context, cacheType, DEFAULT_EXPIRY_MS);
    }

    public static void clearCacheOlderThan(Context context, String cacheType, final long timeMs) {
        File dir = getThumbnailDir(context, cacheType);
        clearDirAsync(dir, timeMs);
    }

    public static void clearDirDefault(File dir) {
        clearDirAsync(dir, DEFAULT_EXPIRY_MS);
    }

    /**
     * Passes dir to an ExAsyncTask whose doInBackground2 runs deleteExpired on it. A null dir
     * starts no task.
     */
    public static void clearDirAsync(File dir, final long timeMs) {
        if (dir == null) {
            return;
        }

        new ExAsyncTask<Object, Void, Void>() {
            @Override
            public Void doInBackground2(Object... params) {

                File dirTemp = (File) params[0];

                if (dirTemp == null) {
                    return null;
                }

                BitmapDiskCache.deleteExpired(dirTemp, timeMs);

                return null;
            }
        }.execute(dir);

    }

    public static String getHashedPath(File dir, String key) {
        return buildPath(dir, hashKey(key, null));
    }

    public static String buildPath(File dirTemp, String fileName) {
        if (dirTemp == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        return dirTemp.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Recurses into subdirectories and deletes each file whose last-modified time plus expiredTime
     * is before now. With the 3-day default, a file last touched 4 days ago is deleted.
     * Directories themselves are kept. An error on one entry is swallowed so the rest are still
     * checked.
     */
    public static void deleteExpiredFiles(File dirp, long expiredTime) {

        File fs[] = dirp.listFiles();

        if (fs == null || fs.length == 0) {
            return;
        }

        long current = System.currentTimeMillis();

        for (int i = 0; i < fs.length; i++) {
            try {
                if (fs[i] == null || !fs[i].exists()) {
                    continue;
                }

                if (fs[i].isDirectory()) {
                    deleteExpiredFiles(fs[i], expiredTime);
                } else {
                    if (fs[i].lastModified() + expiredTime < current) {
                        fs[i].delete();
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Builds <disk cache dir>/.thumbnail, plus /cacheType when that is non-empty, without creating
     * the directory.
     */
    public static File getThumbnailDir(Context context, String cacheType) {
        StringBuilder sb = new StringBuilder();
        sb.append(BitmapUtils.getDiskCacheDir(context).getPath())
                .append(File.separator)
                .append(".thumbnail");

        if (!TextUtils.isEmpty(cacheType)) {
            sb.append(File.separator).append(cacheType);
        }

        String thumbnail = sb.toString();
        return new File(thumbnail);
    }

    public static String md5Hex(final String key) {
        String cacheKey;
        byte[] md5 = md5Digest(key);
        cacheKey = toHex(md5, "");
        return cacheKey;
    }

    /**
     * Falls back to the raw key bytes if MD5 is unavailable. getBytes uses the platform default
     * charset.
     */
    public static byte[] md5Digest(String key) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return key.getBytes();
        }

        if (mDigest == null) {
            return key.getBytes();
        }

        mDigest.update(key.getBytes());
        byte[] md5 = mDigest.digest();
        return md5;
    }

    /**
     * compressFormat is ignored, so file names are bare hex with no extension.
     */
    public static String hashKey(String key, CompressFormat compressFormat) {
        return md5Hex(key);
    }

    public static boolean isHttpUrl(String imageFilePath) {
        if (imageFilePath == null) {
            return false;
        }

        if (imageFilePath.length() <= (HTTP_PREFIX.length())) {
            return false;
        }

        String prefix = imageFilePath.substring(0, HTTP_PREFIX.length());

        return HTTP_PREFIX.equalsIgnoreCase(prefix);
    }

    /**
     * Open the cache in the given directory, creating the directory if needed. Returns null if the
     * directory is not writable or has no more free space than maxBytes.
     */
    public static synchronized BitmapDiskCache openCache(Context context, File dir, long maxBytes) {
        // The method is static synchronized, so urlCacheDir is set once, under a class-wide lock,
        // by whichever call comes first.
        if (urlCacheDir == null) {
            urlCacheDir = getThumbnailDir(context, HTTP_SCHEME);
            if (!urlCacheDir.exists()) {
                urlCacheDir.mkdirs();
            }
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // mkdirs' result is not checked, and isDirectory catches a directory that could not be
        // created. Free space must be strictly greater than maxBytes.
        if (dir.isDirectory() && dir.canWrite() && BitmapUtils.getAvailableSpace(dir) > maxBytes) {
            BitmapDiskCache cache = new BitmapDiskCache(dir, maxBytes);

            return cache;
        }
        return null;
    }

    public BitmapDiskCache(File dir, long maxBytes) {
        this.cacheDir = dir;
        this.maxBytes = maxBytes;
    }

    /**
     * Writes through a 256 KB buffer, and closing it in finally also flushes the buffer. Returns
     * false for a null or recycled bitmap, a null path, or a failed compress.
     */
    public final boolean writeBitmap(Bitmap bitmap, String path, CompressFormat compressFormat,
            int quality) throws IOException, FileNotFoundException {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(path), 256 * 1024);
            return bitmap.compress(compressFormat, quality, out);
        } finally {
            if (out != null)
                out.close();
        }
    }

    /**
     * Delete cache files older than the default expiry.
     */
    public void clearDiskCache() {
        clearDirDefault(this.cacheDir);
    }

    /**
     * check image exist or not in cache
     */
    public boolean exists2(String key) {
        // Checks the record under the lock and then checks the disk outside it. A file found on
        // disk for a non-http key is recorded, which also moves it to the recently used end.
        synchronized (this) {
            if (hasLiveEntry(key)) {
                return true;
            }
        }

        String path = resolvePath(key);
        if (path != null) {
            if (new File(path).exists()) {
                if (!isHttpUrl(key))
                    recordEntry(key, path);

                return true;
            }
        }

        return false;
    }

    /**
     * The get is itself an access and moves the key to the recently used end. A record whose file
     * has vanished is dropped here.
     */
    private synchronized boolean hasLiveEntry(String key) {
        String recorded = lruEntries.get(key);
        if (recorded == null) {
            return false;
        }
        if (new File(recorded).exists()) {
            return true;
        }
        lruEntries.remove(key);
        entryCount = lruEntries.size();
        return false;
    }

    public String getFilePath(String key) {
        return BitmapDiskCache.getHashedPath(cacheDir, key);
    }

    /**
     * Evicts at most MAX_EVICT_PER_PASS (4) records per call. At 66 entries, with bytes within
     * limit, two records go and the loop stops at 64. put calls this before recording its new
     * file, so afterwards entryCount can be maxEntries + 1.
     */
    public final synchronized void trimToLimits() {
        if (lruEntries.isEmpty()) {
            return;
        }
        int evicted = 0;
        while (evicted < MAX_EVICT_PER_PASS && (entryCount > maxEntries || totalBytes > maxBytes)) {
            // In access order, the first entry is the one least recently put or read.
            Map.Entry<String, String> toEvict = lruEntries.entrySet().iterator().next();
            long length = new File(toEvict.getValue()).length();
            lruEntries.remove(toEvict.getKey());
            entryCount = lruEntries.size();
            totalBytes -= length;
            evicted++;
        }
    }

    /**
     * lruEntries is neither read nor updated. Touching the file's modification time keeps files
     * that are still being read from being removed by deleteExpiredFiles. Decode failures and
     * OutOfMemoryError are logged and give null.
     */
    public Bitmap getBitmap(String key) {
        String path = resolvePath(key);

        Bitmap bitmap = null;
        if (path != null) {
            try {
                if (new File(path).exists()) {
                    bitmap = BitmapUtils.decodeFile(path);
                    new File(path).setLastModified(System.currentTimeMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError(LOG_TAG, "decodeFile load bitmap fail");
            } catch (OutOfMemoryError e) {
                // if disk cache image is big , then maybe out of memory
                // exception
                e.printStackTrace();
                AppLog.logError(LOG_TAG, "decodeFile out of memory");
            }
        }

        if (bitmap != null) {
            return bitmap;
        }

        return null;

    }

    /**
     * Get bitmap from disk cache; an expired file is deleted and not loaded.
     */
    public Bitmap getBitmapIfFresh(String key, long expiredMs) {
        String path = resolvePath(key);
        Bitmap bitmap = null;
        if (path != null) {
            try {
                if (new File(path).exists()) {
                    if (!isExpired(path, expiredMs)) {
                        bitmap = BitmapUtils.decodeFile(path);
                        new File(path).setLastModified(System.currentTimeMillis());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logError(LOG_TAG, "decodeFile load bitmap fail");
            } catch (OutOfMemoryError e) {
                // if disk cache image is big , then maybe out of memory
                // exception
                e.printStackTrace();
                AppLog.logError(LOG_TAG, "decodeFile out of memory");
            }
        }

        return bitmap;
    }

    /**
     * An empty key, or a null directory for its kind, yields null.
     */
    public String resolvePath(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String filename = hashKey(key, compressFormat);
        String path = isHttpUrl(key) ? buildPath(urlCacheDir, filename) : buildPath(cacheDir,
                filename);
        return path;
    }

    /**
     * Age is now minus lastModified. A missing file reports 0, so it counts as expired and the
     * delete does nothing.
     */
    public boolean isExpired(String path, long expiredMs) {

        boolean expiration = false;
        try {

            File f = new File(path);
            if (System.currentTimeMillis() - f.lastModified() > expiredMs) {
                f.delete();
                expiration = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        AppLog.logError(LOG_TAG, "isCacheExpirationed : " + expiration);

        return expiration;
    }

    public String put(String key, Bitmap data) {
        synchronized (this) {
            // A key already recorded whose file still exists is not rewritten, and the call
            // returns null.
            if (hasLiveEntry(key)) {
                return null;
            }
        }

        try {
            String path = resolvePath(key);
            if (path == null) {
                return null;
            }

            if (isHttpUrl(key)) {
                // do not cache http type file.
                return path;
            }

            // Resolved names are hex with no extension, so this test is false and every bitmap is
            // written as PNG at the current quality.
            CompressFormat cf = path.endsWith(".jpg") ? CompressFormat.JPEG : CompressFormat.PNG;
            if (writeBitmap(data, path, cf, this.quality)) {
                // Trimming runs before the new file is recorded, so the new file cannot be evicted
                // in the same call.
                trimToLimits();
                recordEntry(key, path);
            }

            return path;
        } catch (final Throwable e) {
            AppLog.logError(LOG_TAG, "Error in put: " + e.getMessage());
        }

        return null;
    }

    /**
     * Call only after the file is written, since its current length is added to totalBytes.
     */
    public final synchronized void recordEntry(String key, String filePath) {
        lruEntries.put(key, filePath);
        entryCount = lruEntries.size();
        totalBytes += new File(filePath).length();
    }

    /**
     * http keys are left untouched. Uses the recorded path if there is one, otherwise the hashed
     * path. Deletes the file, subtracts its length, then drops the record.
     */
    public synchronized void remove(String key) {
        if (isHttpUrl(key)) {
            // do nothing
            return;
        }

        String path = lruEntries.get(key);
        if (path == null) {
            path = resolvePath(key);
        }

        try {
            File f = new File(path);
            if (f.exists() && f.isFile()) {
                entryCount = lruEntries.size();
                totalBytes -= f.length();
                f.delete();
            }
        } catch (Exception e) {

        }

        if (lruEntries.get(key) != null) {
            lruEntries.remove(key);
        }

    }

    public void setCompressOptions(CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

}
