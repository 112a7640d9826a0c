package jallarix.utils;

import android.graphics.Bitmap;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QBitmapFactory {
    public static QBitmap createQBitmapBlank(int width, int height, int colorSpace) {
        return new QBitmap(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888), colorSpace);
    }

    public static QBitmap createQBitmapBlank_noSkia(int width, int height, int colorSpace) {
        return createQBitmapBlank(width, height, colorSpace);
    }

    public static QBitmap createQBitmapShareWithAndroidBitmap(int width, int height, int colorSpace) {
        return createQBitmapBlank(width, height, colorSpace);
    }

    public static QBitmap createQBitmapFromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new QBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), QColorSpace.QPAF_RGB32_A8R8G8B8);
    }

    public static QBitmap createQBitmapFromBitmap(Bitmap bitmap, boolean share) {
        if (bitmap == null) {
            return null;
        }
        return share ? new QBitmap(bitmap, QColorSpace.QPAF_RGB32_A8R8G8B8) : createQBitmapFromBitmap(bitmap);
    }
}
