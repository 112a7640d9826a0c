package com.selterel.library.gallery.crop;

import com.privatra.jallarix.common.MSize;

import java.io.Closeable;
import java.io.IOException;

public class CropUtils {

    /**
     * Null is ignored and only IOException is swallowed; any other exception still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * fit @size with @ratio
     *
     * @param size  size to be fit in
     * @param ratio target width / height
     * @return size fit in @size with @ratio
     */
    public static MSize fitSize(MSize size, float ratio) {
        // Null or a non-positive ratio returns the same instance unchanged.
        if (size == null || ratio <= 0) {
            return size;
        }

        int width = size.width;
        int height = size.height;

        // ratio with full width
        int newHeight = (int) (width / ratio);
        // ratio with full height
        int newWidth = (int) (height * ratio);

        // Keeps whichever side fits. 1080x1920 at 0.75 gives 1080x1440; 1920x1080 at 0.75 gives
        // 810x1080. The casts truncate.
        if (newHeight > height) {
            width = newWidth;
        } else {
            height = newHeight;
        }

        return new MSize(width, height);
    }

}
