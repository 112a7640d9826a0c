/*
 * Feeds a RecyclerView of picture or video cells, with optional title rows, a capture cell at the
 * top and a blank footer spacer. Each row's type comes from Media.mediaType: -1 title, 2 capture,
 * -2 footer, anything else a media cell. Selection is kept twice: the ordered selectedMedias list,
 * matched by path in isSelected, and selectedCounts, a per-path tally rebuilt by setSelectedMedias
 * that drives each cell's "xN" badge and cover. Media cells report taps through ItemClickListener:
 * a tap on the cell selects it, and the crop button selects first if needed and then asks for a
 * preview. showMedia and the footer setters change the very list the caller passes in.
 */
package com.selterel.library.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.selterel.library.gallery.R;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.callback.CaptureListener;
import com.privatra.vivashow.library.commonutils.TimeUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GalleryPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TITLE = 2;
    /**
     * mediaType value marking the footer spacer; getItemViewType maps it to view type 4.
     */
    public static final int TYPE_PLACEHOLDER = -2;

    public Context context;
    public boolean multiSelect; // 可多选
    public boolean singleSelect = false; // 单独高亮选中的
    public LinkedList<Media> selectedMedias = new LinkedList<>();
    /**
     * Maps each path to how many times it appears in selectedMedias, so a file picked twice shows
     * x2; only setSelectedMedias rebuilds it.
     */
    public HashMap<String, Integer> selectedCounts = new HashMap<>();
    public ItemClickListener clickListener;
    //记录上一次选中的位置
    public int lastSelectedPosition;
    public List<Media> medias = new LinkedList<>();
    public CaptureListener captureListener;
    // showMedia puts the capture cell (mediaType 2) before a page of pictures
    public boolean captureEnabled;
    // the selection is full: the cells not selected are covered
    public boolean selectMax;

    public GalleryPhotoAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

    }


    @Override
    public int getItemCount() {
        return medias.size();
    }

    @Override
    public int getItemViewType(int position) {
        // media type -1 marks a title item
        if (medias.get(position).mediaType == -1) {
            return TYPE_TITLE;
        }

        // media type 2 marks the capture entry
        if (medias.get(position).mediaType == 2) {
            return 3;
        }

        if (medias.get(position).mediaType == TYPE_PLACEHOLDER) {
            return 4;
        }

        // Pictures, videos and any other mediaType use the media cell type 1.
        return 1;
    }


    public List<Media> getMedias() {
        return medias;
    }

    public interface ItemClickListener {
        void onSelectClick(Media media, int position);

        void onPreviewClick(Media media, int position);
    }


    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Only titles and media cells are bound; capture and footer holders carry no per-position
        // data.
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
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_title_view, parent, false);
            return new TitleViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_capture_view, parent, false);
            return new CaptureViewHolder(v);
        } else if (viewType == 4) {
            // The footer is a bare, full-width FrameLayout built in code with a fixed height from
            // resources, leaving empty space after the last row.
            FrameLayout layout = new FrameLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.vid_gallery_placeholder_height));
            layout.setLayoutParams(layoutParams);
            return new BottomViewHolder(layout);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_gallery_item_image, parent, false);
            return new ViewHolder(v);
        }
    }

    public void setSelectedMedias(LinkedList<Media> selectedMedias) {
        this.selectedMedias = selectedMedias;
        selectedCounts.clear();
        for (Media selectMedia : selectedMedias) {
            // Counts duplicates by path: a list with paths A, B, A gives A→2 and B→1. The Integer
            // is incremented locally and then put back, because boxed values are immutable.
            Integer count = selectedCounts.get(selectMedia.getPath());
            if (count != null) {
                count++;
            } else {
                count = 1;
            }
            selectedCounts.put(selectMedia.getPath(), count);
        }
        // All rows rebind so badges and covers match the new counts.
        notifyDataSetChanged();

    }

    public void setCaptureEnabled(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;
    }

    public void setSelectMax(boolean selectMax) {
        this.selectMax = selectMax;
        notifyDataSetChanged();
    }

    /**
     * One page of media of one type (1 picture, 3 video, as in Media.mediaType). Like
     * setMediasWithFooter, the capture cell goes into the caller's list itself.
     */
    public void showMedia(List<Media> medias, int mediaType) {
        this.medias = medias;
        // The capture cell is added only for non-video pages with capture enabled, and only when
        // the list does not already start with one, so repeated calls on the same list do not
        // stack cells. The caller's list is changed in place, so it must be mutable.
        if (captureEnabled && mediaType != 3 && (medias.isEmpty() || medias.get(0).mediaType != 2)) {
            // Of this row's fields, only mediaType 2 is read by this adapter.
            this.medias.add(0, new Media(-1, "", "", 2, 0L, 0, 0));
        }
        notifyDataSetChanged();
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * Nothing checks for an existing footer, so each call on the same list appends another one.
     */
    public void setMediasWithFooter(List<Media> medias) {
        this.medias = medias;
        Media other = new Media(-1, "", "", TYPE_PLACEHOLDER, 0L, 0, 0);
        this.medias.add(medias.size(), other);
        notifyDataSetChanged();
    }

    public void setMediasWithFooterFrom(List<Media> medias, int startPosition) {
        this.medias = medias;
        Media other = new Media(-1, "", "", TYPE_PLACEHOLDER, 0L, 0, 0);
        this.medias.add(medias.size(), other);
        // Only rows from startPosition to the new end are refreshed. For example, 30 items plus
        // the footer make 31 rows, and a startPosition of 20 refreshes the 11 rows at positions 20
        // to 30.
        notifyItemRangeChanged(startPosition, this.medias.size() - startPosition);
    }


    /**
     * Matches by path with equals rather than by object, so a different Media with the same path
     * counts as selected; the scan stops at the first match.
     */
    public final boolean isSelected(Media media) {
        boolean selected = false;
        for (Media item : selectedMedias) {
            if (item.getPath().equals(media.getPath())) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public Media media;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_gallery_title);
        }

        public void bind(int position) {
            media = medias.get(position);
            // Title rows show the media's name as the heading.
            titleView.setText(media.getName());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Media media;
        public ImageView previewImage;
        public TextView durationView; //显示图片时间
        public TextView selectNoView;  //显示勾选按钮
        public View coverView;  // 覆盖在图片上增加灰度
        public ImageView cropView;  //裁剪按钮
        public TextView noFaceTip; //显示选择了非脸部的图片

        public ViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_preview_img);
            durationView = itemView.findViewById(R.id.tv_time);
            selectNoView = itemView.findViewById(R.id.tv_select_no);
            coverView = itemView.findViewById(R.id.view_selected_cover);
            cropView = itemView.findViewById(R.id.iv_preview_crop);
            noFaceTip = itemView.findViewById(R.id.tv_no_face_tip);

        }

        final GalleryPhotoAdapter getOuterAdapter() {
            return GalleryPhotoAdapter.this;
        }


        /**
         * Stores the selection size before notifying, then passes the position captured at bind
         * time; nothing happens when no listener is set or nothing is bound yet.
         */
        public final void onSelect(int position) {
            GalleryPhotoAdapter adapter = GalleryPhotoAdapter.this;
            if (adapter.clickListener != null && media != null) {
                lastSelectedPosition = adapter.selectedMedias.size();
                adapter.clickListener.onSelectClick(media, position);
            }
        }

        public void bind(int position) {
            media = medias.get(position);

            RequestOptions options = new RequestOptions()
                    .error(R.drawable.vid_gallery_error);
            // Loads with the view's own context, center-cropped with 4 dp rounded corners, and
            // falls back to the error drawable.
            Glide.with(previewImage.getContext())
                    .load(media.getPath())
                    .apply(options)
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0F)))
                    .into(previewImage);

            // media type 3 is a video
            if (media.mediaType == 3) {
                durationView.setText(TimeUtils.formatDuration((int) media.getDuration()));
                durationView.setVisibility(View.VISIBLE);
            } else {
                durationView.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again at each bind because they capture this bind's position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder.this.onSelect(position);
                }
            });

            cropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = ViewHolder.this;
                    // Preview implies selection: an unselected item is selected first, then the
                    // preview callback runs either way.
                    boolean contains = GalleryPhotoAdapter.this.isSelected(holder.media);
                    if (!contains) {
                        holder.onSelect(position);
                    }
                    if(holder.getOuterAdapter().clickListener != null) {
                        holder.getOuterAdapter().clickListener.onPreviewClick(holder.media, position);
                    }
                }
            });

            // Badge and cover are reset to GONE first because holders are recycled and may still
            // show an earlier item's state.
            selectNoView.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            if (selectNoView != null && media != null) {
                Integer count = selectedCounts.get(media.getPath());
                // A selected path shows its count, such as x2, together with the cover; when the
                // selection is full, unselected items get just the cover.
                if (count != null && count > 0) {
                    selectNoView.setText("x" + count);
                    selectNoView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                } else if (selectMax) {
                    coverView.setVisibility(View.VISIBLE);
                }
            }

            // The no-face tip is only touched in multi-select mode, where it shows for a selected
            // item whose isHaveFace is false.
            if (multiSelect) {
                if (isSelected(media)) {
                    if (!media.isHaveFace()) {
                        noFaceTip.setVisibility(View.VISIBLE);
                    } else {
                        noFaceTip.setVisibility(View.GONE);
                    }
                } else {
                    noFaceTip.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Unlike the capture cell in GalleryAdapter, the whole cell takes the tap here.
     */
    public class CaptureViewHolder extends RecyclerView.ViewHolder {
        public ImageView captureView;
        public CaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            captureView = itemView.findViewById(R.id.iv_capture_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(captureListener != null) {
                        captureListener.onDone();
                    }
                }
            });
        }
    }

    /**
     * Holds the footer spacer, which has nothing to bind.
     */
    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(@NonNull View layout) {
            super(layout);
        }
    }

}
