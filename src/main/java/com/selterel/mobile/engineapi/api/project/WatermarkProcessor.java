/*
 * Each call gets its own named worker thread. On it, an engine effect is made from the template,
 * and only if that succeeds is the decoded source picture scaled if needed and compressed to the
 * destination. Any failure becomes a message. The result goes back to the main thread through one
 * handler shared by all calls. createEffect and writePicture are public and can also be called on
 * their own.
 */
package com.selterel.mobile.engineapi.api.project;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlavia.mobile.project.common.ProjectContext;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QEffect;
import jallarix.engine.clip.QMediaSource;

/**
 * The picture watermark: makes the watermark effect of the template on the engine (an overlay, as
 * the stickers are) and writes the picture, at the asked size, to the destination on a worker
 * thread. The callback hears onStart at once and the result on the main thread.
 */
public class WatermarkProcessor implements IWatermarkProcessor {
    public static final String TAG = "WatermarkProcessor";
    /**
     * Bound to the main looper, so onSuccess and onFailed always run on the main thread, whatever
     * thread called addWatermark.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void addWatermark(String watermarkPath, int width, int height, String srcPath, String dstPath,
                             int layer, Callback callback) {
        // Called on the caller's thread, before the worker thread starts.
        callback.onStart();
        new Thread(() -> {
            QEffect effect = null;
            String error;
            try {
                // The picture is written only after the effect exists. A null effect becomes a
                // failure message, and the file is not touched.
                effect = createEffect(watermarkPath, layer);
                error = effect == null ? "watermark effect not made: " + watermarkPath
                        : writePicture(srcPath, dstPath, width, height);
            } catch (Exception e) {
                // Any exception becomes a failure. String.valueOf turns a null message into the
                // text "null", so the callback never gets a null error.
                error = String.valueOf(e.getMessage());
            }
            AppLogger.info(TAG, "addWatermark " + srcPath + " -> " + dstPath + (error == null ? "" : ": " + error));
            // Copied into final locals because the lambda below can only capture effectively final
            // values.
            final QEffect made = effect;
            final String failure = error;
            mainHandler.post(() -> {
                if (failure == null) {
                    callback.onSuccess(made);
                } else {
                    callback.onFailed(failure);
                }
            });
        }, TAG).start();
    }

    /** The watermark template as a frame effect (type 2, track 2, group 8) on the given layer. */
    public QEffect createEffect(String watermarkPath, int layer) {
        if (TextUtils.isEmpty(watermarkPath)) {
            return null;
        }
        // Uses the engine held by the shared ProjectContext, so a project engine must already
        // exist.
        QEngine engine = ProjectContext.getInstance().getEngine().getEngine();
        QEffect effect = new QEffect();
        // A non-zero result from create means failure, and null is returned.
        if (effect.create(engine, 2, 2, 8, (float) layer) != 0) {
            return null;
        }
        // If setting the template source fails, the half-made effect is destroyed before null is
        // returned.
        if (effect.setProperty(4104, new QMediaSource(0, false, watermarkPath)) != 0) {
            effect.destory();
            return null;
        }
        return effect;
    }

    /** Null when written, else what went wrong. */
    public String writePicture(String srcPath, String dstPath, int width, int height) throws Exception {
        // An empty path or a file that will not decode gives a message, not an exception.
        Bitmap bitmap = TextUtils.isEmpty(srcPath) ? null : BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return "picture not readable: " + srcPath;
        }
        // Scales only when both asked sizes are positive and differ from the picture. For example,
        // 1080x1920 asked as 720x1280 is scaled, and the aspect ratio is not kept.
        if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File dst = new File(dstPath);
        // A failed mkdirs surfaces as the FileOutputStream exception below.
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        String name = dst.getName().toLowerCase();
        // The format follows the destination name: ".png" gives PNG, ".webp" gives WEBP, and
        // anything else gives JPEG at quality 95.
        Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        // The stream is closed even when compress fails or throws.
        try (OutputStream out = new FileOutputStream(dst)) {
            if (!bitmap.compress(format, 95, out)) {
                return "picture not written: " + dstPath;
            }
        }
        return null;
    }
}
