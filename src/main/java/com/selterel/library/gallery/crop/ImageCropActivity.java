/*
 * Lets the user pan, zoom and rotate an image on a SurfaceView, then saves the part under an
 * overlaid crop frame as a JPEG. It returns that file's path to the caller. Every transform is
 * kept in one Matrix, built from scale, translation, the drag offsets shiftX/shiftY and rotation.
 * Each change posts drawRunnable to a dedicated HandlerThread, which repaints the surface. Setup
 * order matters: onCreate decodes the bitmap and sets imagePoint, and surfaceCreated then fills
 * viewPoint and starts the draw thread. Only after that can the delayed resetImage and fit steps
 * compute a scale.
 */
package com.selterel.library.gallery.crop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.privatra.jallarix.common.MSize;
import com.selterel.library.gallery.R;
import com.selterel.library.widget.component.TouchGestureHandler;
import com.selterel.mobile.log.AppLogger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_PATH = "ARG_IMAGE_PATH";
    public static final String EXTRA_TEMPLATE_RATIO = "ARG_TEMPLATE_RATIO";

    public static final String TAG = "ImageCropActivity";

    /**
     * Starts the screen for a result. On success the result Intent carries the saved path under
     * EXTRA_IMAGE_PATH; the back button returns RESULT_CANCELED.
     */
    public static void start3(Activity activity, String path, int requestCode, float templateRatio) {

        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        intent.putExtra(EXTRA_TEMPLATE_RATIO, templateRatio);
        activity.startActivityForResult(intent, requestCode);
    }

    public Bitmap bitmap;

    public Matrix matrix;

    /**
     * imagePoint is half the bitmap's size, which is its centre in bitmap pixels. viewPoint is
     * half the surface's size, which is the surface centre in screen pixels.
     */
    public Point imagePoint;
    public Point viewPoint;
    /**
     * Top-left position of the scaled, unrotated image that puts its centre on viewPoint. It is
     * set only by setScaleAndTranslation.
     */
    public Point translation;
    /**
     * Drag offsets reported by the gesture handler. They are added on top of translation and are
     * also used by getCropRect to find the image on screen.
     */
    public float shiftX;
    public float shiftY;
    public Paint paint;
    public HandlerThread drawThread;
    public Handler drawHandler;

    public SurfaceHolder surfaceHolder;

    /**
     * Absolute scale from bitmap pixels to screen pixels. It is not a factor relative to the
     * previous value.
     */
    public float scale;
    /**
     * Kept within 0, 90, 180 and 270 by the rotate listener; getCropRect relies on this to decide
     * whether width and height swap.
     */
    public int rotation = 0;

    public TouchGestureHandler previewHelper;

    public CropImageView cropView;

    /**
     * Puts the image back to its starting state: no rotation, no drag, and scaled so that its
     * longer side fills the surface.
     */
    public final void resetImage() {
        AppLogger.info(TAG, "[resetImage] matrix: " + matrix);
        rotation = 0;
        matrix.setRotate(0, imagePoint.x, imagePoint.y);
        AppLogger.info(TAG, "[resetImage] set rotate matrix: " + matrix);
        // imagePoint 图片中心点
        // viewPoint view中心点
        // 采用默认展示方式 centerFit
        AppLogger.info(TAG, "[resetImage] image point: " + imagePoint);
        AppLogger.info(TAG, "[resetImage] view point: " + viewPoint);
        {
            int b_w = imagePoint.x;
            int b_h = imagePoint.y;

            // For a 2000x1000 bitmap, imagePoint is (1000, 500) and the ratio 2 is at least 1.
            // With viewPoint.x = 540 the scale becomes 540 / 1000 = 0.54, so the image spans the
            // full 1080px width.
            if (1.F * b_w / b_h >= 1.F) {
                scale = viewPoint.x * 1.f / b_w;
            } else {
                scale = viewPoint.y * 1.f / b_h;
            }
        }
        shiftX = 0;
        shiftY = 0;
        previewHelper.setTransform(scale, shiftX, shiftY);

        // Must run before postTranslate below, because translation is derived from the new scale.
        setScaleAndTranslation(scale);

        matrix.postScale(scale, scale);
        AppLogger.info(TAG, "[resetImage] scale: " + scale);
        AppLogger.info(TAG, "[resetImage] set scale matrix: " + matrix);

        // 先根据 viewPoint - imagePoint 得出坐标系 移动

        // 根据计算 得到 transX transY

        // 以屏幕左上为坐标系 计算出 屏幕中点 - 新图的半宽半高
        // 计算出 屏幕中点 加 横向移动长度 - 新图的半宽半高
        // 即知道中心点坐标 (centerX, centerY), 根据此坐标反推图片的 topleft 坐标
        // 需要知道新图的尺寸信息 w h
        // topLeftCoordinateX = centerX - w / 2; topLeftCoordinateY = centerY - h / 2;
        matrix.postTranslate(translation.x, translation.y);
        AppLogger.info(TAG, "[resetImage] transX: " + translation.x + " transY: " + translation.y);
        AppLogger.info(TAG, "[resetImage] set trans matrix: " + matrix);

        // The matrix is now scale followed by translation. Continuing the example with viewPoint.y
        // = 960, the image sits at (0, 690) with size 1080x540, centred on the surface.
        postDrawRunnable();
        AppLogger.info(TAG, "[resetImage] matrix: " + matrix);
    }

    /**
     * Width divided by height of the crop frame. onCreate replaces it with the launch extra, or
     * with 0.7 when the extra is absent.
     */
    public float templateRatio = .75f;

    public final void resizeCropView() {
        // The screen size is rebuilt from doubled half-sizes. For a 1080x1920 surface and ratio
        // 0.75, fitSize gives a 1080x1440 crop frame.
        MSize size = new MSize(viewPoint.x * 2, viewPoint.y * 2);
        size = CropUtils.fitSize(size, templateRatio);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        params.width = size.width;
        params.height = size.height;
        cropView.setLayoutParams(params);
    }

    public final Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            // lockCanvas returns null while the surface is not ready, and the draw is then
            // skipped. The black fill clears areas the image no longer covers.
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(bitmap, matrix, paint);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    };

    public final void postDrawRunnable() {
        drawHandler.post(drawRunnable);
    }

    public final View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetImage();
        }
    };

    public final View.OnClickListener rotateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The modulo keeps rotation a multiple of 90 below 360, so 270 + 90 wraps to 0.
            rotation = (rotation + 90) % 360;
            // Rotates the existing matrix in place about the dragged surface centre. It does not
            // rebuild from fields the way updateMatrix does.
            matrix.postRotate(90, viewPoint.x + shiftX, viewPoint.y + shiftY);
            postDrawRunnable();
        }

    };

    public final TouchGestureHandler.Callback scaleListener = new TouchGestureHandler.Callback() {

        @Override
        public void onRotate(int rotation) {
        }

        @Override
        public void onRotateEnd(int rotation) {
        }

        @Override
        public void onScale2(float scale, float scaleMovement) {

            AppLogger.info(TAG, "[onScale] x: " + scale + " y: " + scaleMovement);
            // Treats the incoming value as the new absolute scale and recomputes translation so
            // the image stays centred on viewPoint.
            setScaleAndTranslation(scale);

            updateMatrix();
        }

        @Override
        public void onDrag(float x, float y) {

            AppLogger.info(TAG, "[onShift] hor: " + x + " ver: " + y);

            shiftX = x;
            shiftY = y;

            updateMatrix();

        }

        private void updateMatrix() {

            // Rebuilds the matrix from the fields on every gesture, so earlier changes do not add
            // up. The order is scale, then rotation about the scaled centre (imagePoint * scale),
            // then translation. Rotating after the translate would turn the image around the wrong
            // point.
            matrix.setScale(scale, scale);
            matrix.postRotate(rotation, imagePoint.x * scale, imagePoint.y * scale);
            matrix.postTranslate(translation.x + shiftX, translation.y + shiftY);
            postDrawRunnable();
        }
    };

    public final View.OnClickListener saveClickListener = new View.OnClickListener() {

        @SuppressLint("CheckResult")
        @Override
        public void onClick(View v) {

            // saveImage runs on the io scheduler and the result is delivered on the main thread.
            // If saveImage returns null, RxJava 2's map raises an error, so only the error branch
            // logs it and the activity stays open.
            Single.just(Boolean.TRUE)
                    .observeOn(Schedulers.io())
                    .map(this::getSavedPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSaved, e -> AppLogger.error(TAG, "[save] image not saved", e));
        }

        private String getSavedPath(Boolean b) throws Exception {
            String savedPath = saveImage();
            return savedPath;
        }

        // Returns the new file path to the caller and closes the screen.
        private void onSaved(String savedPath) throws Exception {
            AppLogger.info(TAG, "[save] image saved path: " + savedPath);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGE_PATH, savedPath);
            setResult(RESULT_OK, intent);
            finish();

        }
    };

    /**
     * Centres the scaled image on the surface. For viewPoint (540, 960), imagePoint (1000, 500)
     * and scale 0.54, translation becomes (0, 690). The int casts drop any fractional pixel.
     */
    public final void setScaleAndTranslation(float scale) {

        this.scale = scale;

        // 先根据 viewPoint - imagePoint 得出坐标系 移动
        translation.x = (int) (viewPoint.x - imagePoint.x * scale);

        translation.y = (int) (viewPoint.y - imagePoint.y * scale);

    }

    public final String saveImage() {

        File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (path == null) {
            AppLogger.error(TAG, "[save] external file path is not ready");
            return null;
        }

        // The file name is the current time in milliseconds inside the app's external Pictures
        // folder, so each save gets its own name.
        String savedPath = path.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

        // Applies the current scale and rotation to the bitmap. The output is sized to the
        // bounding box of the transformed image, which matches the bitmapWidth x bitmapHeight that
        // getCropRect measures from.
        Bitmap buff = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        AppLogger.info(TAG, "[save] scaled. width: " + buff.getWidth() + " height: " + buff.getHeight());

        Rect cropRect = getCropRect();
        FileOutputStream stream = null;

        // A crop frame that does not overlap the image gives zero or negative size, and then
        // nothing is written and null is returned.
        if (cropRect.right - cropRect.left > 0 && cropRect.bottom - cropRect.top > 0) {
            buff = Bitmap.createBitmap(buff, cropRect.left, cropRect.top,
                    cropRect.right - cropRect.left, cropRect.bottom - cropRect.top);

            AppLogger.info(TAG, "[save] crop. width: " + buff.getWidth() + " height: " + buff.getHeight());

            try {
                stream = new FileOutputStream(savedPath);
                buff.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (IOException e) {

                AppLogger.error(TAG, "[save] io exception", e);
            } finally {
                CropUtils.closeQuietly(stream);
            }
            AppLogger.info(TAG, "[save] image saved path: " + savedPath);
            return savedPath;

        } else {
            return null;
        }
    }

    /**
     * Turns the crop frame's position on screen into a pixel rectangle inside the transformed
     * bitmap. The frame's edges come from getLeft and related calls, which are positions within
     * its parent, and are compared directly with the image's rectangle built from the surface
     * centre.
     */
    public final Rect getCropRect() {

        Rect cropViewRect = new Rect();
        cropViewRect.left = cropView.getLeft();
        cropViewRect.top = cropView.getTop();
        cropViewRect.right = cropView.getRight();
        cropViewRect.bottom = cropView.getBottom();
        AppLogger.info(TAG, "[getCropRect] view rect: " + cropViewRect);

        Rect bitmapRect = new Rect();
        int bitmapWidth = 0;
        int bitmapHeight = 0;
        // A quarter or three-quarter turn swaps the displayed width and height. A 1080x540 image
        // becomes 540x1080.
        if (rotation == 90 || rotation == 270) {
            bitmapWidth = (int) (imagePoint.y * scale * 2f);
            bitmapHeight = (int) (imagePoint.x * scale * 2f);

        } else {
            bitmapWidth = (int) (imagePoint.x * scale * 2f);
            bitmapHeight = (int) (imagePoint.y * scale * 2f);

        }

        // Places the displayed image centred on viewPoint and moved by the drag. With viewPoint
        // (540, 960), size 1080x540 and no drag, it spans (0, 690) to (1080, 1230).
        bitmapRect.left = viewPoint.x - bitmapWidth / 2 + (int) shiftX;
        bitmapRect.top = viewPoint.y - bitmapHeight / 2 + (int) shiftY;
        bitmapRect.right = bitmapRect.left + bitmapWidth;
        bitmapRect.bottom = bitmapRect.top + bitmapHeight;
        AppLogger.info(TAG, "[getCropRect] bitmap rect: " + bitmapRect);

        Rect cropRect = new Rect();
        // Each edge is clamped to the image. With the frame at (0, 240, 1080, 1680) and the image
        // above, left and top become 0, right is 1080 and bottom becomes 540. The result is (0, 0,
        // 1080, 540) in bitmap pixels.
        if (cropViewRect.left > bitmapRect.left) {

            cropRect.left = cropViewRect.left - bitmapRect.left;
        } else {

            cropRect.left = 0;
        }

        if (cropViewRect.top > bitmapRect.top) {
            cropRect.top = (cropViewRect.top - bitmapRect.top);
        } else {
            cropRect.top = 0;
        }

        // When the frame reaches inside the image, its right edge is taken as bitmapWidth minus
        // the part of the image beyond the frame. That equals the frame's right edge minus the
        // image's left edge.
        if (cropViewRect.right > bitmapRect.right) {
            cropRect.right = bitmapWidth;
        } else {
            cropRect.right = bitmapWidth - (bitmapRect.right - cropViewRect.right);
        }

        if (cropViewRect.bottom > bitmapRect.bottom) {
            cropRect.bottom = bitmapHeight;
        } else {
            cropRect.bottom = cropViewRect.bottom - bitmapRect.top;
        }
        AppLogger.info(TAG, "[getCropRect] cropRect: " + cropRect);
        return cropRect;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.vid_gallery_activity_image_crop);

        findViewById(R.id.tv_crop_rotate).setOnClickListener(rotateClickListener);
        findViewById(R.id.tv_crop_reset).setOnClickListener(resetClickListener);
        findViewById(R.id.iv_crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.iv_crop_ok).setOnClickListener(saveClickListener);

        cropView = (CropImageView) findViewById(R.id.image_crop);

        // This view receives the touch gestures, and TouchGestureHandler reports them to
        // scaleListener.
        View previewLayout = findViewById(R.id.preview_layout_fake);
        previewHelper = new TouchGestureHandler(previewLayout);
        previewHelper.setListener(scaleListener);

        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);

        // With no path or an undecodable file the screen closes at once, before matrix and the
        // points are created.
        if (TextUtils.isEmpty(path)) {

            finish();
            return;
        }

        templateRatio = getIntent().getFloatExtra(EXTRA_TEMPLATE_RATIO, .7f);

        bitmap = BitmapFactory.decodeFile(path);

        if (bitmap == null) {

            finish();
            return;
        }

        matrix = new Matrix();

        // Integer halves, so an odd size such as 1001 gives a centre of 500.
        imagePoint = new Point(bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        viewPoint = new Point();

        translation = new Point();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_source);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                surfaceHolder = holder;

                // A new draw thread is started each time a surface is created; surfaceDestroyed
                // quits it.
                drawThread = new HandlerThread("Drawing");
                drawThread.start();
                drawHandler = new Handler(drawThread.getLooper());

                // The surface size is known only here, so any scale computed before this point
                // sees a zero viewPoint.
                viewPoint.x = surfaceView.getWidth() / 2;
                viewPoint.y = surfaceView.getHeight() / 2;
                AppLogger.info(TAG, "[surfaceCreated] w: " + surfaceView.getWidth() + " h: " + surfaceView.getHeight());

                // The 100 ms delay runs resetImage on the draw thread after viewPoint has been
                // set.
                drawHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetImage();
                    }
                }, 100);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                AppLogger.info(TAG, "[surfaceChanged] width: " + width + " height: " + height);

                // Sizes the crop frame to the template ratio within the surface.
                resizeCropView();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                AppLogger.info(TAG, "[surfaceDestroyed]");
                drawThread.quit();
            }
        });

        // After 500 ms, enlarges an image that is smaller than the crop frame in either dimension,
        // so the image covers the frame.
        previewLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int bW = bitmap.getWidth();
                int bH = bitmap.getHeight();

                MSize screenSize = new MSize(viewPoint.x * 2, viewPoint.y * 2);

                MSize size = CropUtils.fitSize(screenSize, templateRatio);

                // An image at least as large as the frame in both dimensions keeps the scale from
                // resetImage.
                if (bW >= size.width && bH >= size.height) {
                    return;
                }

                float needScaleW = size.width * 1.F / bW;
                float needScaleH = size.height * 1.F / bH;

                // The larger factor is chosen so that both sides cover the frame. For an 800x600
                // bitmap and a 1080x1440 frame, the factors are 1.35 and 2.4; 2.4 is used, which
                // gives 1920x1440.
                if (needScaleW > needScaleH) {

                    setScaleAndTranslation(needScaleW);

                    matrix.setScale(scale, scale);
                    matrix.postRotate(rotation, imagePoint.x * scale, imagePoint.y * scale);
                    matrix.postTranslate(translation.x + shiftX, translation.y + shiftY);
                    postDrawRunnable();

                } else {

                    setScaleAndTranslation(needScaleH);

                    matrix.setScale(scale, scale);
                    matrix.postRotate(rotation, imagePoint.x * scale, imagePoint.y * scale);
                    matrix.postTranslate(translation.x + shiftX, translation.y + shiftY);
                    postDrawRunnable();

                }

            }
        }, 500);
    }


}
