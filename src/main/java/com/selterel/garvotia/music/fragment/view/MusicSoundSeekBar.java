/*
 * Draws a horizontal seek bar from two tapering gradient wedges that meet at the current progress,
 * with a bitmap thumb centred on that meeting point, and lets the user drag the thumb to change
 * progress. Drawing is lazy: a size change or a detach sets needsLayout, and the next onDraw
 * rebuilds the wedge paths and reloads the thumb bitmap before painting. onTouchEvent forwards
 * moves and the final up to Thumb only after a down has hit the thumb. Thumb writes the shared
 * progress field and posts runnables that report it to the ProgressListener, as a live change
 * while dragging or as a commit on release.
 */
package com.selterel.garvotia.music.fragment.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selterel.garvotia.music.fragment.R;

public class MusicSoundSeekBar extends View {
    public Track track;
    public Thumb thumb;

    /**
     * progress is read as the fraction progress/max of the usable width, so the defaults of 50 and
     * 100 put the split in the middle.
     */
    public int max = 100;

    public int progress = 50;

    public ProgressListener listener;
    public boolean thumbPressed;

    /**
     * This is posted rather than called directly, so the listener runs on the UI thread after the
     * touch event returns and reads progress as it is at that later moment.
     */
    public Runnable progressChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
    };

    public Runnable progressFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onProgressCommitted(progress);
            }
        }
    };


    public MusicSoundSeekBar(Context context) {
        super(context);
        init();
    }

    public MusicSoundSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicSoundSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so track and thumb are non-null once construction finishes.
     */
    public final void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        track = new Track();
        thumb = new Thumb();
    }

    @Override
    public void onDetachedFromWindow() {
        // Recycles the thumb bitmap and sets needsLayout, so the next draw after re-attach
        // rebuilds it.
        needsLayout = true;
        if (track != null) {
            track.release();
        }
        if (thumb != null) {
            thumb.release();
        }
        super.onDetachedFromWindow();
    }

    public boolean needsLayout = true;

    @Override
    public void onDraw(Canvas canvas) {
        // The flag is cleared before rebuilding so later draws reuse the paths and bitmap; the
        // view size is known by the time onDraw runs.
        if (needsLayout) {
            needsLayout = false;
            track.initPaths();

            thumb.loadBitmap();
        }
        track.drawTrack(canvas);
        thumb.drawThumb(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {  //尺寸改变时，重新进行测量等
            needsLayout = true;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The value returned for a down decides whether this view gets the rest of the
                // gesture, so a miss returns false and later moves never arrive here.
                thumbPressed = false;

                if (thumb.isThumbHit(eventX, eventY)) {
                    thumbPressed = true;
                }
                return thumbPressed;
            case MotionEvent.ACTION_MOVE:
                if (thumbPressed) {
                    thumb.handleTouch(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (thumbPressed) {
                    // handleTouch runs before the flag is cleared so the up still commits the
                    // final position.
                    thumb.handleTouch(event);
                }
                thumbPressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel stops dragging without posting the commit runnable; progress keeps
                // whatever the last move set.
                thumbPressed = false;
                break;
        }
        return true;
    }


    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * The value is stored as given, with no clamping to 0..max and no listener call;
     * postInvalidate lets this be called off the UI thread.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);

        void onProgressCommitted(int progress);
    }

    public class Track {
        public boolean tracking;

        public Path leftPath;
        public Path rightPath;

        public float minY;
        public float maxY;


        public float trackLength;
        public float trackThickness;

        public Paint leftPaint;
        public Paint rightPaint;

        public Track() {
            leftPaint = new Paint();
            leftPaint.setAntiAlias(true);
            rightPaint = new Paint();
            rightPaint.setAntiAlias(true);

            leftPath = new Path();
            rightPath = new Path();
        }

        public void initPaths() {
            // p is half the height, taken with integer division (height 51 gives 25), and is inset
            // at each end; with width 600 and height 50 this gives length 550 and thickness 26,
            // since thickness scales as 26/550 of the length.
            float p = getHeight() / 2;
            trackLength = getWidth() - 2 * p;
            trackThickness = trackLength * 1.0f / 550 * 26;


            LinearGradient leftGradient = new LinearGradient(p, getHeight() / 2, getWidth() - p,
                    getHeight() / 2, 0x00ffffff, 0xffffffff, Shader.TileMode.REPEAT);
            leftPaint.setShader(leftGradient);

            // The left wedge starts as a point at the left inset and widens to full thickness at
            // the right inset, fading from transparent to opaque white; the right wedge mirrors
            // it, and drawTrack shows each on only one side of the split.
            leftPath.reset();
            leftPath.moveTo(p, getHeight() / 2);
            leftPath.lineTo(getWidth() - p, (getHeight() - trackThickness) / 2);
            leftPath.lineTo(getWidth() - p, (getHeight() + trackThickness) / 2);
            leftPath.close();

            LinearGradient rightGradient = new LinearGradient(p, getHeight() / 2, getWidth() - p,
                    getHeight() / 2, 0xffffffff, 0x00ffffff, Shader.TileMode.REPEAT);
            rightPaint.setShader(rightGradient);
            rightPath.reset();
            rightPath.moveTo(getWidth() - p, getHeight() / 2);
            rightPath.lineTo(p, (getHeight() - trackThickness) / 2);
            rightPath.lineTo(p, (getHeight() + trackThickness) / 2);
            rightPath.close();
        }

        public void release() {

        }

        public void drawTrack(Canvas canvas) {
            canvas.save();
            // The split x maps progress onto the range from height/2 to width minus height/2; with
            // width 600, height 50 and progress 50 of 100 it is 0.5 * 550 + 25 = 300.
            canvas.clipRect(0, 0, progress * 1.f / max * (getWidth() - getHeight()) + getHeight() / 2, getHeight());
            canvas.drawPath(leftPath, leftPaint);
            canvas.restore();

            canvas.save();
            canvas.clipRect(progress * 1.f / max * (getWidth() - getHeight()) + getHeight() / 2, 0, getWidth(), getHeight());
            canvas.drawPath(rightPath, rightPaint);
            canvas.restore();
        }

        /**
         * On a move, straying more than two thicknesses above maxY or below minY clears tracking;
         * on an up while tracking, progress comes from eventX over the full width.
         */
        public void handleTouch(MotionEvent event) {
            float eventX = event.getX();
            float eventY = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    if (eventY > maxY + 2 * trackThickness || eventY < minY - 2 * trackThickness) {
                        tracking = false;
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (tracking) {
                        progress = (int) (eventX / getWidth() * max);

                        invalidate();
                    }
                }
                break;
            }
        }
    }

    public class Thumb {
        public Bitmap thumbBitmap;

        public float thumbWidth;
        public float thumbHeight;


        public void loadBitmap() {
            // Any previous bitmap is recycled before decoding a new one; the cached width and
            // height describe the current bitmap.
            releaseBitmap(thumbBitmap);
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lorlavia_edit_object_n);
            thumbWidth = thumbBitmap.getWidth();
            thumbHeight = thumbBitmap.getHeight();
        }

        public boolean isThumbHit(float eventX, float eventY) {
            // thumbBitmap must already be loaded, which happens in onDraw. The hit window spans
            // one bitmap width either side of progress/max times the full width, and runs
            // vertically from the top edge down to the bitmap height.
            float x = progress * 1.f / max * getWidth();

            if (eventX < x + thumbBitmap.getWidth() && eventX > x - thumbBitmap.getWidth()
                    && eventY > 0 && eventY < thumbBitmap.getHeight()) {
                return true;
            }
            return false;
        }

        public void release() {
            releaseBitmap(thumbBitmap);
        }

        public void drawThumb(Canvas canvas) {
            // This is the same split point drawTrack uses, minus half of thumbHeight, so a square
            // thumb is centred on it; a split of 300 with a 40 px thumb draws at x 280.
            float x = progress * 1.f / max * (getWidth() - getHeight())- thumbHeight/2 +  getHeight()/2;

            // After a detach the bitmap is recycled, so nothing is drawn until the next onDraw
            // reloads it.
            if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                canvas.drawBitmap(thumbBitmap, x, (getHeight() - thumbBitmap.getHeight()) / 2, null);
            }

        }

        public void handleTouch(MotionEvent event) {
            float eventX = event.getX();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // This inverts the drawing map, truncates, and then clamps to 0..max; with
                    // width 600 and height 50, eventX 300 gives 275 / 550 * 100 = 50, and eventX
                    // 10 gives a negative value that clamps to 0.
                    progress = (int)((eventX - getHeight()/2)/ (getWidth()-getHeight()) * max);
                    progress = progress >= 0 ? progress : 0;
                    progress = progress > max ? max : progress;
                    post(progressChangedRunnable);
                    invalidate();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    progress = (int)((eventX - getHeight()/2)/ (getWidth()-getHeight()) * max);
                    progress = progress >= 0 ? progress : 0;
                    progress = progress > max ? max : progress;
                    post(progressFinishRunnable);
                    invalidate();
                }
                break;
            }
        }
    }


    /**
     * Scales length against a 720 reference, so reference 1080 and length 20 give 30; a length of
     * 0 skips the division and returns 0.
     */
    public static float scaleDimension(float reference, float length) {
        float value = 0.0f;

        if (length != value) {
            int minSize = 720;
            value = reference / minSize * length;
        }

        return value;
    }


    /**
     * The decoded bitmap is only an intermediate, because scaleBitmap recycles it after copying.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resoureId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 0;

        Bitmap bmp = BitmapFactory.decodeResource(res, resoureId, options);

        return scaleBitmap(bmp, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The result is a new transparent ARGB_8888 bitmap, and the source is drawn into it
        // through a scale matrix; the source is recycled afterwards, so callers must not use it
        // again.
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(result);

        float sx = newWidth * 1.0f / bitmap.getWidth();
        float sy = newHeight * 1.0f / bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        canvas.drawBitmap(bitmap, matrix, null);
        bitmap.recycle();
        return result;
    }


    public static void releaseBitmap(Bitmap bitmap) {
        recycleBitmap(bitmap);
    }

    public static void recycleBitmap(Bitmap bm) {
        // A null or already recycled bitmap is skipped, so release can run repeatedly, for example
        // on detach and again in loadBitmap.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }

    }
}
