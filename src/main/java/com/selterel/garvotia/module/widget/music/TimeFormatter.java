/*
 * Helpers for the music widget. format turns a millisecond duration into a clock string.
 * extractAlbumArt decodes a media file's embedded cover picture, downsampled toward a requested
 * size.
 */
package com.selterel.garvotia.module.widget.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.privatra.jallarix.common.bitmapfun.util.ImageSampleUtils;

/**
 * 时间格式化
 *
 */
public class TimeFormatter {

    /**
     * 时间格式化
     */
    public static String format(long millSec) {
        // Truncates to whole seconds and uses mm:ss under an hour, so 125000 ms gives "02:05";
        // from an hour up it uses h:mm:ss, so 3725000 ms gives "1:02:05".
        long seconds = millSec / 1000;
        return seconds < 3600 ?
                String.format("%1$02d:%2$02d", seconds / 60, seconds % 60)
                :
                String.format("%1$d:%2$02d:%3$02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static Bitmap extractAlbumArt(String filePath, int reqWidth, int reqHeight) {
        System.currentTimeMillis();
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        Bitmap bmp = null;
        try {
            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);

            retr.setDataSource(filePath);
            byte[] mImage = retr.getEmbeddedPicture();
            if (mImage != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the image bounds, so the sample size can be chosen
                // without allocating the full bitmap.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(mImage, 0, mImage.length, options);

                // Calculate inSampleSize
                options.inSampleSize = ImageSampleUtils.calculateInSampleSize(options, reqWidth, reqHeight);
                // The second pass decodes the pixels at the chosen sample size.
                options.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeByteArray(mImage, 0, mImage.length, options);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released in every case, including after a failure.
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null when the file has no embedded picture or when any step fails.
        return bmp;
    }
}
