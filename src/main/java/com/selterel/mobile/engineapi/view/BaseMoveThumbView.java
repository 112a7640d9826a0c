/*
 * Abstract horizontal RecyclerView that lays out a clip as a strip of thumbnails, one per
 * thumbDuration span, with blank padding at both ends, draws time labels under them and tracks the
 * time under the scroll position. setData stores durations and the clip and clears the initialized
 * flag; the next draw of the item decoration then calls buildItems, which splits the duration into
 * items, starts a background task that decodes frames or reuses cached JPEG files, and installs a
 * new adapter. As frames finish, items are marked loaded and the adapter rebinds them through
 * Glide. Subclasses supply the thumbnail width, the overlay drawing and reactions to init, data
 * readiness and position changes.
 */
package com.selterel.mobile.engineapi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privatra.vivashow.library.commonutils.CommonUtils;
import com.privatra.jallarix.common.ExAsyncTask;
import com.lorlavia.mobile.project.project.RangeConverter;
import com.selterel.mobile.engineapi.R;
import com.selterel.mobile.log.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.clip.QClip;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QBitmapFactory;
import jallarix.utils.QColorSpace;

public abstract class BaseMoveThumbView extends RecyclerView {

    public static final String TAG = "ThumbMoveTimeLineView";

    public LinearLayoutManager layoutManager;
    public ThumbAdapter adapter;
    /**
     * Spans in time order; adapter position p shows items.get(p - 1), because position 0 is the
     * head padding.
     */
    public List<ThumbItem> items = new ArrayList<ThumbItem>();


    /**
     * False until buildItems runs; setData resets it so the next draw rebuilds items, task and
     * adapter.
     */
    public boolean initialized = false;

    /**
     * Folder under the external cache, or the internal cache when that is null, where decoded
     * frames are saved and later looked up by file name.
     */
    public String thumbDir;
    //缩略图宽度
    public int thumbWidth;
    //缩略图高度
    public int thumbHeight;
    //时间字体大小
    public int timeTextSize;
    //时间和图标的距离
    public int timeTopMargin;
    //左侧留白
    public int leftLineMargin;
    //右侧留白
    public int rightLineMargin;
    //总时长
    public int totalDuration;
    //缩略图间的时长
    public int thumbDuration;
    //开始时间
    public int startPosition;
    //最大可选时长
    public int maxDuration = Integer.MAX_VALUE;



    //当前播放时间
    public int currentTime = 0;

    // 绘制当前线条的时候偏移的value
    public int scrollOffset = 0;


    /**
     * Source clip; the thumbnail task works on its own duplicate of it.
     */
    public QClip clip;
    public ThumbnailTask thumbnailTask;

    public BaseMoveThumbView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public BaseMoveThumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BaseMoveThumbView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Styled dimensions are read first, with pixel defaults such as 300 for the thumbnail size,
     * because the decoration built below reads timeTextSize in its constructor and would get 0 if
     * built earlier.
     */
    public final void initView(Context context, AttributeSet attrs) {
        // init cache path
        File file = context.getExternalCacheDir();
        if (file == null) {
            file = context.getCacheDir();
        }

        thumbDir = file.getAbsolutePath() + "/" + "ThumbTimeLineView/";

        File file_ = new File(thumbDir);

        if (!file_.exists()) {
            file_.mkdirs();
        }

        AppLogger.error(TAG, "init: " + thumbDir);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThumbMoveTimeLineView);
        if (typedArray != null) {
            thumbWidth = (int) typedArray.getDimension(R.styleable.ThumbMoveTimeLineView_thumbWidth, 300);
            thumbHeight = (int) typedArray.getDimension(R.styleable.ThumbMoveTimeLineView_thumbHeight, 300);
            timeTextSize = (int) typedArray.getDimension(R.styleable.ThumbMoveTimeLineView_timeTextSize, 40);
            timeTopMargin = (int) typedArray.getDimension(R.styleable.ThumbMoveTimeLineView_timeTopMargin, 100);
            leftLineMargin = (int) typedArray.getDimension(R.styleable.ThumbMoveTimeLineView_leftLineMargin, 200);
            rightLineMargin = (int) typedArray.getDimension(R.styleable.ThumbMoveTimeLineView_rightLineMargin, 200);
            typedArray.recycle();
        }

        // The subclass hook runs after attributes are read but before the layout manager,
        // decoration and scroll listener exist.
        onInit();


        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        this.addItemDecoration(new TimeLineDecoration());

        this.setLayoutManager(layoutManager);

        this.addOnScrollListener(new ScrollListener());
    }

    public abstract void onInit();

    // 如果需要根据尺寸来控制

    public abstract int getThumbWidth();


    /**
     * Only stores values; nothing is built until the next decoration draw calls buildItems.
     */
    public void setData(int totalDuration, int thumbDuration, int startPosition, QClip clip, float aspect) {
        this.totalDuration = totalDuration;
        this.thumbDuration = thumbDuration;
        this.startPosition = startPosition;
        this.clip = clip;
        this.initialized = false;
    }


    /**
     * Example: total 25000 with thumbDuration 10000 gives count 2, items at 0 and 10000 each
     * spanning 10000, then a final item at 20000 spanning 5000; an exact multiple still adds a
     * final item with span 0. thumbDuration must be nonzero.
     */
    public final void buildItems() {
        if (!initialized) {
            initialized = true;

            // Replaces the styled width with the subclass value, so adapter cells and the task
            // both use it.
            thumbWidth = getThumbWidth();

            int count = totalDuration / thumbDuration;
            int last = totalDuration % thumbDuration;
            items.clear();
            for (int i = 0; i < count; i++) {
                items.add(new ThumbItem(i * thumbDuration, thumbDuration));
            }
            items.add(new ThumbItem(totalDuration - totalDuration % thumbDuration, last));


            // With aspect ratio 1.0 the task renders square frames whose side is the larger of
            // thumbWidth and thumbHeight before alignment.
            thumbnailTask = new ThumbnailTask(clip, 1.0f, getContext(), thumbWidth, thumbHeight);
            thumbnailTask.execute(items.toArray(new ThumbItem[items.size()]));
            // onDataReady fires while frames may still be decoding and before the adapter is set.
            onDataReady();


            // A new adapter on every build; setting it makes the RecyclerView create fresh
            // holders, so the last cell's width is computed again.
            adapter = new ThumbAdapter(getContext());
            setAdapter(adapter);

        }
    }

    public abstract void onDataReady();


    /**
     * Draws labels after the children and updates currentTime and scrollOffset; it is also what
     * triggers buildItems.
     */
    public class TimeLineDecoration extends ItemDecoration {

        public Paint textPaint;

        public TimeLineDecoration() {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);

            textPaint.setTextSize(timeTextSize);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            super.onDrawOver(c, parent, state);
            // The first draw after setData builds items and the adapter here, so adapter is set
            // before the code below reads it.
            buildItems();

            int childCount = parent.getChildCount();

            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();


            View currentVisibleView = null;
            // Finds the child at the first visible position and labels each visible child at its
            // left edge.
            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);
                int childAdapterPosition = parent.getChildAdapterPosition(childAt);

                if (childAdapterPosition == firstPosition) {
                    currentVisibleView = childAt;
                }

                if (childAdapterPosition >= firstPosition && childAdapterPosition <= lastPosition) {

                    if (adapter.getItemViewType(childAdapterPosition) == ThumbAdapter.TYPE_ITEM) {
                        // A regular cell is labelled with its own start time; position 2 shows
                        // items.get(1).time, 10000, as 10".
                        String timeText = formatTime(items.get(childAdapterPosition - 1).time);
                        float timeWidth = textPaint.measureText(timeText);
                        float x = childAt.getLeft() - timeWidth / 2;
                        // The label is centered on the cell's left edge, and y is the text
                        // baseline: thumbnail height plus margin plus text size.
                        float y = thumbHeight + timeTopMargin + timeTextSize;
                        c.drawText(timeText, x, y, textPaint);
                    } else if (adapter.getItemViewType(childAdapterPosition) == ThumbAdapter.TYPE_LAST_ITEM && adapter.isLastItemWide) {

                        // The last item's start is labelled only when its cell was made wider than
                        // a quarter of thumbHeight.
                        String timeText = formatTime(items.get(childAdapterPosition - 1).time);
                        float timeWidth = textPaint.measureText(timeText);
                        float x = childAt.getLeft() - timeWidth / 2;
                        float y = thumbHeight + timeTopMargin + timeTextSize;
                        c.drawText(timeText, x, y, textPaint);
                    } else if (adapter.getItemViewType(childAdapterPosition) == ThumbAdapter.TYPE_TAIL_PADDING) {
                        // The tail padding begins where the last item ends, so its left edge
                        // carries the total duration.
                        String timeText = formatTime(totalDuration);
                        float timeWidth = textPaint.measureText(timeText);
                        float x = childAt.getLeft() - timeWidth / 2;
                        float y = thumbHeight + timeTopMargin + timeTextSize;
                        c.drawText(timeText, x, y, textPaint);
                    }
                }
            }

            if (currentVisibleView != null) {
                // For a regular first cell, items.get(firstPosition) is the next span, whose start
                // sits at this cell's right edge, so the time and offset describe the same
                // boundary; first visible position 1 gives 10000 at its right edge.
                if (adapter.getItemViewType(firstPosition) == ThumbAdapter.TYPE_ITEM) {

                    currentTime = (items.get(firstPosition).time);
                    scrollOffset = currentVisibleView.getRight();

                } else if (adapter.getItemViewType(firstPosition) == ThumbAdapter.TYPE_LAST_ITEM) {

                    // The last item's own start time lines up with its left edge; when a padding
                    // cell is first, both values keep their previous ones.
                    currentTime = items.get(firstPosition - 1).time;
                    scrollOffset = currentVisibleView.getLeft();

                }


                // The subclass overlay is drawn after the labels and can use the currentTime and
                // scrollOffset just set.
                drawOverlay(c); // move passed progress

            }


        }


    }


    public abstract void drawOverlay(Canvas canvas);

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Milliseconds with a double quote between units, no zero padding and sub-seconds dropped:
     * 45000 gives 45", 125000 gives 2"5, 3725000 gives 1"2"5.
     */
    public static String formatTime(int time) {
        String timeText = "";
        if (time < 60 * 1000) {
            timeText = time / 1000 + "\"";
        } else if (time < 60 * 60 * 1000) {
            timeText = (time / (60 * 1000)) + "\"" + (time % (60 * 1000) / 1000);
        } else {
            timeText = (time / (60 * 60 * 1000)) + "\"" + (time % (60 * 60 * 1000) / (60 * 1000)) + "\"" + (time % (60 * 1000) / 1000);
        }
        return timeText;
    }


    /**
     * Repeats the draw-time lookup of currentTime and scrollOffset on each scroll, then calls
     * onPositionChanged even when neither value changed.
     */
    public class ScrollListener extends OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int childCount = recyclerView.getChildCount();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();

            View currentVisibleView = null;


            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(childAt);
                if (childAdapterPosition == firstPosition) {
                    currentVisibleView = childAt;
                }
            }

            if (currentVisibleView != null) {
                if (adapter.getItemViewType(firstPosition) == ThumbAdapter.TYPE_ITEM) {

                    currentTime = (items.get(firstPosition).time);
                    scrollOffset = currentVisibleView.getRight();

                } else if (adapter.getItemViewType(firstPosition) == ThumbAdapter.TYPE_LAST_ITEM) {
                    currentTime = items.get(firstPosition - 1).time;
                    scrollOffset = currentVisibleView.getLeft();
                }
            }
            onPositionChanged();

        }
    }

    public abstract void onPositionChanged();

    public class ThumbAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Positions: 0 is head padding, 1 to items.size() - 1 are full thumbnails, items.size() is
         * the last, possibly short span, and items.size() + 1 is tail padding; 3 items give 5
         * positions.
         */
        public static final int TYPE_HEAD_PADDING = 0;

        // 最后一个总时长需要占多少位置
        public static final int TYPE_TAIL_PADDING = 1;

        public static final int TYPE_LAST_ITEM = 2;

        public static final int TYPE_ITEM = 3;

        /**
         * Set when the last cell's view is created and read by the decoration to decide whether to
         * label that cell.
         */
        public boolean isLastItemWide = false;

        public Context context;

        public ThumbAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {


            if (position == 0) {
                return TYPE_HEAD_PADDING;
            }
            if (position == items.size() + 1) {
                return TYPE_TAIL_PADDING;
            }
            if (position == items.size()) {
                return TYPE_LAST_ITEM;
            }

            return TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // Padding cells bind nothing; thumbnail positions shift down by one to index items.
            if (viewType == TYPE_ITEM || viewType == TYPE_LAST_ITEM) {
                ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                thumbViewHolder.bindItem(items.get(position - 1));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEAD_PADDING) {
                View view = new View(BaseMoveThumbView.this.getContext());
                // Blank cells are 100 pixels tall, and their widths set the empty scroll room at
                // each end.
                view.setLayoutParams(new LayoutParams(leftLineMargin, 100));
                return new BlankViewHolder(view);
            } else if (viewType == TYPE_TAIL_PADDING) {
                View view = new View(BaseMoveThumbView.this.getContext());
                view.setLayoutParams(new LayoutParams(rightLineMargin, 100));
                return new BlankViewHolder(view);
            } else if (viewType == TYPE_LAST_ITEM) {

                // calc wide;

                ImageView imageView = new ImageView(BaseMoveThumbView.this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The last cell's width scales with its span: 5000 of 10000 with thumbWidth 300
                // gives 150, never below 1; it counts as wide above thumbHeight / 4, which is 75
                // for a height of 300.
                float ratio = (float) 1.0f * items.get(items.size() - 1).width / thumbDuration;
                int calcWidth = (int) (ratio * thumbWidth);
                if (calcWidth < 1) {
                    calcWidth = 1;
                }

                if (calcWidth > thumbHeight / 4) {
                    isLastItemWide = true;
                } else {
                    isLastItemWide = false;
                }

                imageView.setLayoutParams(new LayoutParams(calcWidth, thumbHeight));

                return new ThumbViewHolder(imageView);
            } else if (viewType == TYPE_ITEM) {
                ImageView imageView = new ImageView(BaseMoveThumbView.this.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new LayoutParams(thumbWidth, thumbHeight));
                return new ThumbViewHolder(imageView);
            }
            return null;
        }


        public class ThumbViewHolder extends ViewHolder {

            public ImageView thumbView;

            public ThumbViewHolder(View itemView) {
                super(itemView);
                thumbView = (ImageView) itemView;
            }

            /**
             * Loads the cached file only after the task has marked the item loaded; until then
             * nothing is loaded into the view.
             */
            public void bindItem(ThumbItem item) {
                AppLogger.info(TAG, "bindItem: " + item.loaded + " /p: " + item.path);
                if (item.loaded) {
                    Glide.with(thumbView.getContext()).load(item.path).into(thumbView);
                }

            }

        }

        public class BlankViewHolder extends ViewHolder {

            public BlankViewHolder(View itemView) {
                super(itemView);

            }
        }
    }


    /**
     * One span: start time and length in the same units as totalDuration, which formatTime reads
     * as milliseconds, so width holds a duration and not pixels; the task fills path and loaded.
     */
    public class ThumbItem {
        public int time;
        public int width;
        public String path = null;
        public boolean loaded = false;

        public ThumbItem(int time, int width) {
            this.time = time;
            this.width = width;
        }

    }

    /**
     * Decodes each item's frame from a duplicate of the clip in the background and hands finished
     * items back through publishProgress; the duplicate is released at the end, so one task serves
     * one run.
     */
    public class ThumbnailTask extends ExAsyncTask<ThumbItem, ThumbItem, Boolean> {

        public QClip clip;

        public float aspectRatio;          //视频宽比每个时间戳产生的帧图的宽比一致
        public Context context;

        public int viewWidth;              //设置这两个参数是为了适配
        public int viewHeight;

        public ThumbnailTask(QClip clip, float aspectRatio, Context context, int viewWidth, int viewHeight) {
            this.clip = new QClip();
            if (clip != null) {
                // A nonzero duplicate result releases the copy and leaves clip null, which makes
                // the background step return false; a null source leaves an empty new clip in
                // place.
                if (clip.duplicate(this.clip) != 0) {
                    this.clip.unInit();
                    this.clip = null;
                }
            }

            this.aspectRatio = aspectRatio;
            this.context = context;

            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AppLogger.error(TAG, "onPostExecute: ");
        }

        @Override
        public void onProgressUpdate(ThumbItem... values) {
            super.onProgressUpdate(values);
            int len = values.length;
            for (int i = 0; i < len; i++) {
                // Marks the items loaded, then rebinds every cell so bindItem picks up their
                // paths.
                values[i].loaded = true;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLogger.error(TAG, "onPreExecute: ");
        }

        @Override
        public Boolean doInBackground2(ThumbItem... path) {
            int thumbWidth = 0;
            int thumbHeight = 0;
            // Picks a frame that covers the view at aspectRatio: view 300x200 (ratio 1.5) with
            // aspectRatio 1.0 gives 300x300, and view 150x300 also gives 300x300.
            float viewAspectRatio = (float) (1.0f * viewWidth / viewHeight);
            if (viewAspectRatio > aspectRatio) {
                thumbWidth = viewWidth;
                thumbHeight = (int) (viewWidth / aspectRatio);
            } else {
                thumbHeight = viewHeight;
                thumbWidth = (int) (viewHeight * aspectRatio);
            }

            //为了适配硬件解码的方式生成对应的宽比
            thumbWidth = CommonUtils.alignTo(thumbWidth, 4);
            thumbHeight = CommonUtils.alignTo(thumbHeight, 4);

            AppLogger.info(TAG, "View:[" + viewWidth + "," + viewHeight + "," + viewAspectRatio + "]  --model:[" + aspectRatio + "] -- result:[" + thumbWidth + "," + thumbHeight + "]");

            if (clip == null) {
                AppLogger.error(TAG, "clip duplicate failed");
                return false;
            }

            // config engine.
            int iResult = clip.createThumbnailManager(thumbWidth, thumbHeight, 65538, false, false);
            // Any nonzero result from creating the thumbnail manager aborts before the bitmaps are
            // allocated.
            if (iResult != 0) {
                AppLogger.error(TAG, "createThumbnailManager failed");
                return false;
            }

            // One engine bitmap and one Android bitmap are reused for every item; each frame is
            // written to disk before the next one overwrites them.
            QBitmap thumbnail = QBitmapFactory.createQBitmapBlank(thumbWidth, thumbHeight, QColorSpace.QPAF_RGB32_A8R8G8B8);
            Bitmap androidThumbnail = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
            ThumbItem item;
            for (int index = 0; index < path.length; index++) {
                item = path[index];
                // The file name joins the duplicate's hash code and the item time with no
                // separator; an existing file skips decoding and is published at once.
                item.path = thumbDir + clip.hashCode() + item.time + ".jpeg";

                AppLogger.error(TAG, "checkFilePath " + item.path);

                File checkFile = new File(item.path);


                if (!checkFile.exists()) {
                    int ret = RangeConverter.getKeyframe(clip, thumbnail, item.time, false);

                    // A failed frame stops the loop; later items stay unloaded, while the cleanup
                    // below still runs and the result is still true.
                    if (ret != 0) {
                        AppLogger.error(TAG, "getClipKeyFrameThumbnail failed: " + item.path);
                        break;
                    }

                    ret = QAndroidBitmapFactory.transformQBitmapIntoBitmap(thumbnail, androidThumbnail);

                    if (ret != 0) {
                        AppLogger.error(TAG, "transformQBitmapIntoBitmap failed: " + item.path);
                        break;
                    }

                    CommonUtils.saveBitmap(item.path, androidThumbnail);

                    AppLogger.info(TAG, "save: " + item.path);
                } else {
                    publishProgress(item);
                    continue; //图像已经处理过了就直接使用缓存
                }

                publishProgress(item);
            }

            // Releases both bitmaps, the thumbnail manager and the duplicated clip, leaving clip
            // null.
            thumbnail.recycle();
            androidThumbnail.recycle();

            clip.destroyThumbnailManager();
            clip.unInit();
            clip = null;

            return true;
        }

    }


}
