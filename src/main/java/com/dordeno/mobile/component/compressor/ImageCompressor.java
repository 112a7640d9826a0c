/*
 * Builder-style: with(context) creates an instance, the setters adjust limits and return this, and
 * compressSync walks the loaded paths in order. Each file over the threshold goes through
 * compress. It picks a power-of-two decode sample, scales further under ScaleCompress, and writes
 * a JPEG into cache/image_compress. Smaller files pass through unchanged. The written set tracks
 * the names used in one run so that autoSuffix names don't collide.
 */
package com.dordeno.mobile.component.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shrinks images before they are uploaded: an image above the threshold (KB) is decoded with its
 * longest side at most maxSideSize and written as JPEG at the given quality into the cache; a
 * smaller one is handed on as it is.
 */
public class ImageCompressor {
    private final Context context;
    /**
     * load appends, so several calls add up; the list is never cleared.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Names written in the current compressSync run; the set is cleared at the run's start.
     */
    private final Set<String> written = new HashSet<>();
    private int thresholdKb = 100;
    private int quality = 80;
    private int maxSideSize = 1920;
    private Strategy strategy = Strategy.SampleCompress;
    private boolean autoSuffix;

    private ImageCompressor(Context context) {
        // Only the application context is kept, so no activity is held past its use.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(List<String> imagePaths) {
        if (imagePaths != null) {
            paths.addAll(imagePaths);
        }
        return this;
    }

    /**
     * Taken as given, with no range check. A value of 0 or less sends every non-empty file to
     * compress.
     */
    public ImageCompressor threshold(int kb) {
        thresholdKb = kb;
        return this;
    }

    public ImageCompressor quality(int quality) {
        // Values outside 1..100 are ignored and the previous quality stays.
        if (quality > 0 && quality <= 100) {
            this.quality = quality;
        }
        return this;
    }

    /**
     * A size of 0 or less is ignored and the previous limit stays.
     */
    public ImageCompressor maxSideSize(int size) {
        if (size > 0) {
            maxSideSize = size;
        }
        return this;
    }

    public ImageCompressor compressStrategy(Strategy strategy) {
        if (strategy != null) {
            this.strategy = strategy;
        }
        return this;
    }

    /** With autoSuffix the written file keeps the source's name (numbered when two share it) with a ".jpg" suffix. */
    public ImageCompressor autoSuffix(boolean autoSuffix) {
        this.autoSuffix = autoSuffix;
        return this;
    }

    /** The files to upload, in the order loaded; throws when an image can't be read or written. */
    public List<File> compressSync() throws IOException {
        List<File> result = new ArrayList<>();
        written.clear();
        File outDir = new File(context.getCacheDir(), "image_compress");
        // The folder is created on first use and then reused by later runs.
        if (!outDir.exists() && !outDir.mkdirs()) {
            throw new IOException("can't create " + outDir);
        }
        for (String path : paths) {
            File source = new File(path);
            if (!source.isFile()) {
                // One missing file aborts the whole call; no partial list is returned.
                throw new IOException("no image at " + path);
            }
            // Kilobytes are multiplied by 1024 in long arithmetic, so a large threshold can't
            // overflow. The default of 100 passes files up to 102400 bytes.
            if (source.length() <= thresholdKb * 1024L) {
                result.add(source);
                continue;
            }
            result.add(compress(source, outDir));
        }
        return result;
    }

    private File compress(File source, File outDir) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the image size, allocating no pixel memory.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample while the halved side is still at least maxSideSize. For example,
        // longest 4000 with max 1920: 4000/2 = 2000 ≥ 1920 gives 2, then 4000/4 = 1000 stops the
        // loop, so the decode is about 2000 px.
        while (longest / (options.inSampleSize * 2) >= maxSideSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("can't decode " + source);
        }
        // ScaleCompress then fits the longest side exactly: 2000×1500 with 1920 gives scale 0.96
        // and 1920×1440. Each side is kept at 1 pixel or more.
        if (strategy == Strategy.ScaleCompress && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSideSize) {
            float scale = (float) maxSideSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap when the size doesn't change, so the
            // old bitmap is recycled and replaced only when a new one came back.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole, so ".png" stays ".png".
        String base = dot > 0 ? name.substring(0, dot) : name;
        // Without autoSuffix the name is "<millis>_<base>", so "a.png" gives "<millis>_a". With
        // it, "a.png" gives "a.jpg".
        String fileName = autoSuffix ? base + ".jpg" : System.currentTimeMillis() + "_" + base;
        // A name already taken is retried as base_1.jpg, base_2.jpg and so on until the set
        // accepts one. For example, two "a.png" files from different folders give "a.jpg" and
        // "a_1.jpg".
        for (int n = 1; autoSuffix && !written.add(fileName); n++) {
            fileName = base + "_" + n + ".jpg";
        }
        File out = new File(outDir, fileName);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            // The bitmap is recycled even when writing fails.
            bitmap.recycle();
        }
        return out;
    }
}
