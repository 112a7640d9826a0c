package jallarix.engine.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;

import jallarix.engine.QEngine;
import jallarix.utils.QRect;

/* Stand-in for the native video engine's Java API (jallarix), which no registry serves: it keeps what the code sets and gives it back; it renders nothing. */
public class QFaceDTUtils {
    private static final int MAX_FACES = 4;
    private boolean created;

    /** The stand-in holds no face-library licence, so it verifies none: every licence file is refused. */
    public static int checkFaceDTLibLicenseFile(String path) {
        return 0x8F0001;
    }

    public int Create(QEngine engine, Context context, String modelPath) {
        created = true;
        return 0;
    }

    public int Destroy() {
        created = false;
        return 0;
    }

    /** Finds faces with the platform's face detector. */
    public int DetectFaceByImage(String path, QFaceDTResult result) {
        result.faceCount = 0;
        result.faceinfo = new QFaceInfo[0];
        if (!created || path == null) {
            return 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return 2;
        }
        if (bitmap.getWidth() % 2 != 0) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
        }
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int found;
        try {
            found = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES).findFaces(bitmap, faces);
        } catch (RuntimeException e) {
            return 2;
        }
        QFaceInfo[] infos = new QFaceInfo[found];
        for (int i = 0; i < found; i++) {
            PointF mid = new PointF();
            faces[i].getMidPoint(mid);
            float half = faces[i].eyesDistance();
            QFaceInfo info = new QFaceInfo();
            info.faceRect = new QRect((int) (mid.x - half), (int) (mid.y - half), (int) (mid.x + half), (int) (mid.y + half * 1.5f));
            info.rotation = new float[]{faces[i].pose(FaceDetector.Face.EULER_X),
                    faces[i].pose(FaceDetector.Face.EULER_Y), faces[i].pose(FaceDetector.Face.EULER_Z)};
            infos[i] = info;
        }
        result.faceCount = found;
        result.faceinfo = infos;
        return 0;
    }

    public static class QFaceInfo {
        public QRect faceRect;
        /** The face's angles about the x, y and z axes, in degrees. */
        public float[] rotation = new float[3];
    }

    public static class QFaceDTResult {
        public int faceCount;
        public QFaceInfo[] faceinfo;
    }
}
