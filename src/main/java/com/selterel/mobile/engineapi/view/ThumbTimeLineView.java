/*
 * Shows a horizontal strip of still frames sampled evenly across a clip, clipped to a rounded
 * rectangle with a thin grey outline. setData stores the aspect ratio, duration and clip and
 * creates a ThumbnailTask. loadThumbnails runs once both data and a measured size exist, whether
 * reached from setData, onSizeChanged or onAttachedToWindow. It splits the width into ThumbSlot
 * cells, each with its own ImageView, and hands them to the task. The task renders each slot's
 * time position from its own duplicate of the clip on a background thread and posts the bitmaps
 * back through a Handler.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.jallarix.common.ExAsyncTask;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.mobile.log.AppLogger;

import java.util.LinkedList;
import java.util.List;

import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

/**
 * 时间轴view
 */
public class ThumbTimeLineView extends LinearLayout {

    public static final String TAG = "TimeLineView";
    /**
     * Rebuilt on every loadThumbnails call, in left-to-right order, so it always matches the child
     * views.
     */
    public List<ThumbSlot> thumbs = new LinkedList<>();//真正需要显示的缩略图
    public int cornerRadius;
    public Paint paint;
    public boolean initialized;
    public boolean hasData;
    public float aspectRatio;
    public int duration;
    public int viewWidth;
    public int viewHeight;

    public ThumbnailTask thumbnailTask;
    private QClip sourceClip;

    public ThumbTimeLineView(Context context) {
        super(context);
        init(context);
    }

    public ThumbTimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThumbTimeLineView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by all three constructors; the paint is only used to stroke the rounded outline in
     * dispatchDraw.
     */
    public final void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        cornerRadius = DensityUtils.dpToPx(context, 8);
        paint = new Paint();
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
        paint.setColor(0xFF666666);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void loadThumbnails() {
        AppLogger.debug(TAG, "onInitResources: ");
        if (hasData) {
            // Each cell is as wide as the clip ratio times the view height. The count is rounded
            // up so the last, partly hidden cell still covers the right edge. Example: ratio 1.0,
            // height 100, width 350 gives cells 100 wide and 3 full cells plus one more, so 4.
            int itemWidth = (int) (aspectRatio * viewHeight);
            int itemCount = viewWidth / itemWidth;
            if (viewWidth % itemWidth > 0) {
                itemCount++;
            }
            int positionInterval = itemWidth;
            thumbs.clear();
            removeAllViews();
            for (int i = 0; i < itemCount; i++) {
                // Maps the cell's left edge to a time in the clip, truncated to int. With the 4
                // cells above and duration 7000 the positions are 0, 2000, 4000 and 6000.
                int thisItemPosition = (int) (positionInterval * i * 1.0f / viewWidth * duration);
                ThumbSlot thumbSlot = new ThumbSlot(itemWidth, viewHeight, thisItemPosition);
                thumbs.add(thumbSlot);
            }
            for (ThumbSlot thumbSlot : thumbs) {
                addView(thumbSlot.imageView, thumbSlot.layoutParams);
            }
            // A task that has already started cannot fill the new slots, so a fresh one is made.
            if (thumbnailTask.getStatus() != ExAsyncTask.Status.PENDING) {
                thumbnailTask = new ThumbnailTask(sourceClip, aspectRatio, getContext());
            }
            // Both target sides are the view height, so the task sizes its bitmap from a square
            // box widened or heightened to the clip ratio.
            thumbnailTask.setSize(viewHeight, viewHeight);
            // ExAsyncTask takes the slots as varargs, so the list is copied to an array.
            ThumbSlot[] thumbSlots = thumbs.toArray(new ThumbSlot[thumbs.size()]);
            if (thumbnailTask.getStatus() != ExAsyncTask.Status.RUNNING
                    && thumbnailTask.getStatus() != ExAsyncTask.Status.FINISHED) {
                thumbnailTask.execute(thumbSlots);
            }
        }
        // Set even without data, so a later setData call loads at once instead of waiting for
        // another size change.
        initialized = true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn inside the rounded clip, then the outline is stroked on top. The clip
        // stays active for drawPath, so only the inner half of the stroke shows.
        Path path = new Path();
        RectF targetRect = new RectF();
        targetRect.left = 0;
        targetRect.top = 0;
        targetRect.right = getWidth();
        targetRect.bottom = getHeight();
        path.addRoundRect(targetRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A zero size means layout has not happened yet; onSizeChanged will then start loading
        // itself.
        if (viewWidth != 0 && viewHeight != 0) {
            loadThumbnails();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            viewWidth = w;
            viewHeight = h;
            loadThumbnails();
        }
    }

    /**
     * Always replaces the task, so the next load renders from this clip. Loading is deferred until
     * loadThumbnails has run once and marked the view initialized.
     */
    public void setData(float aspectRatio, int dura, QClip clip) {
        AppLogger.debug(TAG, "setData: ");
        this.aspectRatio = aspectRatio;
        this.duration = dura;
        this.sourceClip = clip;
        this.thumbnailTask = new ThumbnailTask(clip, aspectRatio, getContext());
        hasData = true;
        if (initialized) {
            loadThumbnails();
        }
    }

    /**
     * One cell of the strip: its ImageView, its fixed-size layout params, and the clip time it
     * shows. CENTER_CROP trims the rendered bitmap, which is at least as large as the cell in both
     * directions, down to the cell.
     */
    public class ThumbSlot {
        public ImageView imageView;
        public LinearLayout.LayoutParams layoutParams;
        public int position;

        public ThumbSlot(int w, int h, int position) {
            this.position = position;
            imageView = new ImageView(ThumbTimeLineView.this.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutParams = new LinearLayout.LayoutParams(w, h);
        }
    }

    public static class ThumbnailTask extends ExAsyncTask<ThumbSlot, Void, Boolean> {
        public float modelRatio;
        public Context context;
        public Handler handler;
        public QClip clip;
        public int targetHeight;
        public int targetWidth;

        /**
         * Renders from a duplicate of the clip, which doInBackground2 uninitialises when done, so
         * the caller's clip is left alone. The Handler is bound to the looper of the constructing
         * thread, which is the UI thread when built from setData or loadThumbnails.
         */
        public ThumbnailTask(QClip clip, float aspectRatio, Context context) {
            this.clip = new QClip();
            this.handler = new Handler();
            if (clip != null) {
                if (clip.duplicate(this.clip) != 0) {
                    //copy failed
                    this.clip.unInit();
                    this.clip = null;
                }
            }
            this.modelRatio = aspectRatio;
            this.context = context;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AppLogger.debug(TAG, "onPostExecute: ");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLogger.debug(TAG, "onPreExecute: ");
        }

        public void setSize(int width, int height) {
            targetWidth = width;
            targetHeight = height;
        }

        @Override
        public Boolean doInBackground2(ThumbSlot... params) {
            final ThumbSlot[] slots = params;
            int width = targetWidth;
            int height = targetHeight;
            final float viewRatio = width * 1.0f / height;
            // Grows one side so the box keeps the clip ratio and still covers the target. Example:
            // target 100 by 100 with ratio 1.5 gives width 150; with ratio 0.5 it gives height
            // 200. Both sides are then aligned to 4 with CommonUtils.alignTo.
            if (viewRatio > modelRatio) {
                height = (int) (width / modelRatio);
            } else {
                width = (int) (height * modelRatio);
            }
            final int bitWidth = CommonUtils.alignTo(width, 4);
            final int bitHeight = CommonUtils.alignTo(height, 4);
            AppLogger.info(TAG, "View:[" + targetWidth + "," + targetHeight + "," + viewRatio + "]" +
                    "  --model:[" + modelRatio + "] -- result:[" + bitWidth + "," + bitHeight + "]");
            // the clip copy failed in the constructor
            if (clip == null) {
                return false;
            }
            int result = clip.createThumbnailManager(
                    bitWidth, bitHeight,
                    65538, false, false);
            if (result != 0) {
                AppLogger.debug(TAG, "createThumbnailManager failed");
                return false;
            }
            int position;
            // A single native bitmap is reused for every frame, so each frame is copied into a
            // fresh Android Bitmap before posting. Sharing one Bitmap would let later frames
            // overwrite ones still waiting on the queue.
            final QBitmap thumbBitmap =
                    QBitmapFactory.createQBitmapBlank(bitWidth, bitHeight,
                            QColorSpace.QPAF_RGB32_A8R8G8B8);
            for (int i = 0; i < slots.length; i++) {
                final ThumbSlot slot = slots[i];
                position = slot.position;
                result = RangeConverter.getThumbnail(clip, thumbBitmap,
                        position, false);
                if (result != 0) {
                    // A failed frame stops the loop, so later slots keep the first frame posted
                    // for i == 0. The thumbnail manager and the clip are still released below.
                    break;
                }
                final Bitmap bitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
                result = QAndroidBitmapFactory.transformQBitmapIntoBitmap(thumbBitmap, bitmap);
                if (result != 0) {
                    break;
                }
                if (i == 0) {
                    // the first thumbnail fills every slot until the others are ready
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ThumbSlot target : slots) {
                                target.imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } else {
                    // The Handler runs posts in order, so this replaces the placeholder set by the
                    // first post.
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            slot.imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
            // Releases the native bitmap, the thumbnail manager and the duplicated clip after all
            // frames are posted. The posted Android bitmaps are separate copies and stay valid.
            thumbBitmap.recycle();
            clip.destroyThumbnailManager();
            clip.unInit();
            clip = null;
            return true;
        }
    }

}
