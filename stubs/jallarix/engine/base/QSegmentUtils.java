package jallarix.engine.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileOutputStream;

import jallarix.engine.QEngine;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;
import jallarix.utils.QRect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
/* The segmentation model is not had: the stand-in's mask keeps the whole picture. */
public class QSegmentUtils {
    private boolean created;

    public int Create(QEngine engine, Context context, String modelPath) {
        created = true;
        return 0;
    }

    public int Create(Context context, String cachePath, String modelPath) {
        created = true;
        return 0;
    }

    public int Destroy() {
        created = false;
        return 0;
    }

    public QBitmap GetMaskByBMP(QBitmap source, int mode) {
        if (!created || source == null) {
            return null;
        }
        return fullMask(source.getWidth(), source.getHeight());
    }

    public QBitmap GetMaskByBMPByImgPath(String path, int mode) {
        BitmapFactory.Options opts = bounds(path);
        if (opts == null) {
            return null;
        }
        return fullMask(opts.outWidth, opts.outHeight);
    }

    /** Writes the mask as a PNG to maskPath and returns the rectangle it covers (empty on failure). */
    public QRect GetMaskRectByImgPath(String path, String maskPath, int mode) {
        BitmapFactory.Options opts = bounds(path);
        if (opts == null || maskPath == null) {
            return new QRect();
        }
        Bitmap mask = Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(maskPath)) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return new QRect();
        }
        return new QRect(0, 0, opts.outWidth, opts.outHeight);
    }

    private BitmapFactory.Options bounds(String path) {
        if (!created || path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outWidth > 0 && opts.outHeight > 0 ? opts : null;
    }

    private static QBitmap fullMask(int width, int height) {
        Bitmap white = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        return QBitmapFactory.createQBitmapFromBitmap(white, true);
    }
}
