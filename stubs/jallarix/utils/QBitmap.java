package jallarix.utils;

import android.graphics.Bitmap;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QBitmap {
    Bitmap bitmap;
    int colorSpace;
    private boolean recycled;

    QBitmap(Bitmap bitmap, int colorSpace) {
        this.bitmap = bitmap;
        this.colorSpace = colorSpace;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /** Draws the picture into this bitmap, scaled to its size (used by the engine's thumbnail calls). */
    public int drawFrom(Bitmap picture) {
        if (bitmap == null || picture == null) {
            return 2;
        }
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        new android.graphics.Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(picture, bitmap.getWidth(), bitmap.getHeight(), true), 0, 0, null);
        return 0;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
        bitmap = null;
    }
}
