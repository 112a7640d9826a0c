/*
 * Feeds a RecyclerView grid of media that mixes month header rows, a capture cell and thumbnail
 * cells, chosen per item by its mediaType (-1, 2, or anything else). The list, the selection and
 * the mode flags are public fields set through setters. setMedias, setSelectedMedias and
 * setMultiSelect rebind every row, while setSingleSelect and setMediaType do not. Tapping a
 * thumbnail records the selection size in lastSelectedPosition before calling the click listener.
 * The next bind compares that value with the current selection size to decide whether the newest
 * selected cell fades its shade in or shows it at once. The capture cell only forwards taps to the
 * capture listener.
 */
package com.selterel.library.gallery.adapter;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.callback.CaptureListener;
import com.lorlavia.mobile.tools.service.gallery.MediaType;
import com.privatra.vivashow.library.commonutils.TimeUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public final static String TAG = "PhotoGridAdapter";
    /**
     * Shared by reference: setMedias stores the caller's list itself, and every bind reads from it
     * by position.
     */
    public List<Media> medias = new LinkedList<>();
    /**
     * View type for month header rows; thumbnails use 1 and the capture cell 3, written as
     * literals in getItemViewType and onCreateViewHolder.
     */
    public final static int TYPE_TITLE = 2;
    public boolean multiSelect; // 可多选
    public boolean singleSelect = false; // 单独高亮选中的
    /**
     * Order matters: a selected cell's badge shows its index here plus one, and the last entry
     * counts as the newest pick.
     */
    public LinkedList<Media> selectedMedias = new LinkedList<>();
    public OnMediaClickListener clickListener;
    public MediaType mediaType;
    //记录上一次选中的位置
    public int lastSelectedPosition;
    /**
     * Receives taps on the capture cell; while null, those taps do nothing.
     */
    public CaptureListener captureListener;

    public GalleryAdapter(Context context, OnMediaClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

    }

    public GalleryAdapter() {
    }


    @Override
    public int getItemCount() {
        return medias.size();
    }

    @Override
    public int getItemViewType(int position) {
        // media type -1 marks a date header item
        if (medias.get(position).mediaType == -1) {
            return TYPE_TITLE;
        }

        // media type 2 marks the capture entry
        if (medias.get(position).mediaType == 2) {
            return 3;
        }

        // Any other mediaType, pictures and videos alike, falls back to the thumbnail type 1.
        return 1;
    }


    public interface OnMediaClickListener {
        void onMediaClick(Media media);
    }


    /**
     * Animates alpha from 0 to 1 over duration milliseconds and makes the view visible when the
     * animation starts; fill-after keeps it opaque afterwards. A null view is ignored.
     */
    public final void fadeIn(final View view, long duration) {
        if (view == null) {
            return;
        }
        // Clearing first stops any fade still running on the view, such as a fadeOut from an
        // earlier bind, before the new one starts.
        view.clearAnimation();
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(duration);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alpha);
    }

    /**
     * Mirror of fadeIn: alpha goes from 1 to 0, and the view is set GONE only when the animation
     * ends, so it keeps its place while fading.
     */
    public final void fadeOut(final View view, long duration) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setFillAfter(true);
        alpha.setDuration(duration);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(alpha);
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setClickListener(OnMediaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Toggling multi-select changes every thumbnail's badge and shade, so all rows are rebound.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Capture cells (type 3) are not bound because their holder has no per-position data; its
        // click listener is set once in its constructor.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            TitleViewHolder vh = (TitleViewHolder) holder;
            vh.bind(position);
        } else if (viewType == 1) {
            ViewHolder vh = (ViewHolder) holder;
            vh.bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_item_time, parent, false);
            return new TitleViewHolder(v);
        } else if(viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_capture_view, parent, false);
            return new CaptureViewHolder(v);
        } else {
            // Every type other than 2 and 3, including 1, gets the thumbnail layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_item_video, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Stores the caller's list itself, so later changes to it appear only when rows are next
     * rebound.
     */
    public void setSelectedMedias(LinkedList<Media> selectedMedias) {
        this.selectedMedias = selectedMedias;
        notifyDataSetChanged();
    }

    /**
     * Does not rebind; the flag takes effect the next time each unselected cell is bound in
     * multi-select mode.
     */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias;
        notifyDataSetChanged();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public Media media;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_time);
        }

        public void bind(int position) {
            media = medias.get(position);
            String timeTitle;
            // From API 18, the platform supplies a locale-aware pattern with year and abbreviated
            // month, so the order of month and year follows the locale; older devices fall back to
            // a fixed month-then-year pattern.
            if (Build.VERSION.SDK_INT >= 18) {
                SimpleDateFormat formatter = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMM"));
                // Date here is java.sql.Date, whose constructor reads media.modified as
                // milliseconds since the epoch.
                timeTitle = formatter.format(new Date(media.modified));
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("MMM yyyy");
                timeTitle = formatter.format(new Date(media.modified));
            }
            titleView.setText(timeTitle);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Media media;
        public ImageView thumbnail;
        public TextView durationView; //显示图片时间
        public TextView selectView;  // 显示选中把东西
        public FrameLayout shadeView; // 覆盖在图片上面用于区别选中

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv);
            durationView = itemView.findViewById(R.id.tv_time);
            selectView = itemView.findViewById(R.id.tv_select);
            shadeView = itemView.findViewById(R.id.fl_foreground_shade);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryAdapter adapter = getOuterAdapter();
                    // media is null until the first bind, so taps before then are ignored.
                    if (adapter.clickListener != null && media != null) {
                        // The selection size is saved before the listener runs. For example, with
                        // 2 selected, 2 is stored; if the listener then appends the tapped media,
                        // the size becomes 3, and bind's check 2 < 3 fades the shade in.
                        lastSelectedPosition = adapter.selectedMedias.size();
                        getOuterAdapter().clickListener.onMediaClick(media);
                    }
                }
            });
        }

        public void bind(int position) {
            media = medias.get(position);
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.vid_gallery_error);

            // Loads the thumbnail from the media path, showing the error drawable if loading
            // fails.
            Glide.with(context)
                    .load(media.getPath())
                    .apply(options)
                    .into(thumbnail);

            // media type 3 is a video
            if (media.mediaType == 3) {
                // Only videos (mediaType 3) show a duration, which is cast to int for the
                // formatter.
                durationView.setText(TimeUtils.formatDuration((int) media.getDuration()));
                durationView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so picture and video cells
                // lay out alike.
                durationView.setVisibility(View.INVISIBLE);
            }

            if (multiSelect) {
                selectView.setVisibility(View.VISIBLE);
                // contains and indexOf use Media.equals; the badge shows the 1-based pick order,
                // so the third pick shows 3.
                if (selectedMedias.contains(media)) {
                    selectView.setBackgroundResource(R.drawable.vid_gallery_select);
                    selectView.setText(String.valueOf(selectedMedias.indexOf(media) + 1));
                    // The shade fades in only for the newest pick: the media must be last in the
                    // list, and the size stored at tap time must be smaller than the current size.
                    // For example, with 3 selected, this media at index 2 and a stored value of 2,
                    // the shade fades in.
                    if (selectedMedias.size() == selectedMedias.indexOf(media) + 1 && lastSelectedPosition < selectedMedias.size()) {
                        shadeView.setBackgroundColor(context.getResources().getColor(R.color.library_gallery_item_fore_select_bg));
                        fadeIn(shadeView, 300);
                    } else {
                        // Older picks show the shade at once; clearing the animation first stops a
                        // running fadeOut from hiding it when it ends.
                        shadeView.clearAnimation();
                        shadeView.setVisibility(View.VISIBLE);
                        shadeView.setBackgroundColor(context.getResources().getColor(R.color.library_gallery_item_fore_select_bg));
                    }
                } else {
                    selectView.setBackgroundResource(R.drawable.vid_gallery_unselect);
                    selectView.setText("");
                    // In single-select mode, unselected cells fade in the unselected shade;
                    // otherwise any shade fades out and ends GONE.
                    if (singleSelect) {
                        shadeView.setBackgroundColor(context.getResources().getColor(R.color.library_gallery_item_fore_unselect_bg));
                        fadeIn(shadeView, 300);
                    } else {
                        fadeOut(shadeView, 300);
                    }
                }
            } else {
                // Outside multi-select the badge is hidden but keeps its space.
                selectView.setVisibility(View.INVISIBLE);
            }
        }

        final GalleryAdapter getOuterAdapter() {
            return GalleryAdapter.this;
        }
    }

    /**
     * Capture cell, created for mediaType 2 and never bound, since it carries no per-position
     * data.
     */
    public class CaptureViewHolder extends RecyclerView.ViewHolder {

        public ImageView captureView;

        public CaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            captureView = itemView.findViewById(R.id.iv_capture_view);
            // Only the capture image takes the tap, not the whole cell; onDone fires only when a
            // capture listener is set.
            captureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(captureListener != null) {
                        captureListener.onDone();
                    }
                }
            });
        }
    }
}
