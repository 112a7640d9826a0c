package jallarix.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QAndroidBitmapFactory {
    public static Bitmap createBitmapFromQBitmap(QBitmap qBitmap, boolean share) {
        if (qBitmap == null || qBitmap.bitmap == null) {
            return null;
        }
        return share ? qBitmap.bitmap : qBitmap.bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static int transformQBitmapIntoBitmap(QBitmap qBitmap, Bitmap bitmap) {
        if (qBitmap == null || qBitmap.bitmap == null || bitmap == null || !bitmap.isMutable()) {
            return 2;
        }
        new Canvas(bitmap).drawBitmap(Bitmap.createScaledBitmap(qBitmap.bitmap, bitmap.getWidth(), bitmap.getHeight(), true), 0, 0, null);
        return 0;
    }
}
