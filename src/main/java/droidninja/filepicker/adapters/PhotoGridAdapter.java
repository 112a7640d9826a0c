/*
 * Binds a list of media to grid cells, with an optional camera cell at position 0 that shifts
 * every media index by one. Selection is kept in the PickerManager instance for the key rather
 * than in the adapter. The constructor seeds it, and each bind and click reads it, so every grid
 * using the same key shares one selection. A tap toggles the path there, refuses too-short videos,
 * redraws the cell and tells the listener. One cell layout serves both view types.
 */
package droidninja.filepicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.privatra.vivashow.library.commonutils.TimeUtils;
import com.privatra.vivashow.library.commonutils.ToastUtils;
import com.selterel.library.gallery.bean.Media;
import com.selterel.library.gallery.util.PickerManager;

import droidninja.filepicker.R;
import droidninja.filepicker.utils.AndroidLifecycleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker grid: thumbnails of the media, a check mark for each selected path (kept in the
 * PickerManager of the key) and, first, a camera cell when asked for.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;

    /**
     * Videos shorter than this are marked illegal and can't be chosen.
     */
    private static final long MIN_VIDEO_DURATION = 10000L;

    private final Context context;
    private final String pickerManagerKey;
    /**
     * Not final because setData and release replace it; a null list counts as empty.
     */
    private List<Media> items;
    private final int mediaType;
    private final boolean showCamera;
    private final FileAdapterListener listener;
    private View.OnClickListener cameraOnClickListener;

    public PhotoGridAdapter(Context context, String pickerManagerKey, ArrayList<Media> medias,
                            List<String> selectedPaths, int mediaType, boolean showCamera,
                            FileAdapterListener listener) {
        this.context = context;
        this.pickerManagerKey = pickerManagerKey;
        this.items = medias;
        this.mediaType = mediaType;
        this.showCamera = showCamera;
        this.listener = listener;
        PickerManager manager = PickerManager.getInstance(pickerManagerKey);
        // Seeding is skipped when the caller passed the manager's own list object, whose paths are
        // already selected.
        if (selectedPaths != null && selectedPaths != manager.getSelectedList()) {
            for (String path : selectedPaths) {
                manager.addSelection(path, mediaType);
            }
        }
    }

    public void setData(List<Media> medias) {
        // Replaces the list without notifying, so the caller has to notify the adapter afterwards.
        this.items = medias;
    }

    public List<Media> getItems() {
        return items;
    }

    public void setCameraListener(View.OnClickListener onClickListener) {
        this.cameraOnClickListener = onClickListener;
    }

    /**
     * Drops the items once the picker is destroyed.
     */
    public void release() {
        // Sets an empty list rather than null, so counts and binds after release see no media; the
        // selection in PickerManager is left as it is.
        items = new ArrayList<>();
        cameraOnClickListener = null;
    }

    @Override
    public int getItemViewType(int position) {
        // With the camera shown, position 0 is the camera and a media cell's index is position
        // minus one.
        return showCamera && position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // E.g. 5 media with the camera give 6 cells.
        int count = items == null ? 0 : items.size();
        return showCamera ? count + 1 : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout and holder; binding decides which parts show.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder itemHolder = (PhotoViewHolder) holder;
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            // Hides every overlay a recycled photo cell may still show.
            itemHolder.selectLayout.setVisibility(View.GONE);
            itemHolder.illegalMask.setVisibility(View.GONE);
            itemHolder.videoIcon.setVisibility(View.GONE);
            itemHolder.durationText.setVisibility(View.GONE);
            itemHolder.thumbnail.setImageResource(R.drawable.vivashow_picker_camera);
            itemHolder.itemView.setOnClickListener(cameraOnClickListener);
            return;
        }
        // E.g. with the camera shown, position 3 binds items.get(2).
        final Media media = items.get(showCamera ? position - 1 : position);
        String path = media.getPath();
        // A cell whose activity is finishing or destroyed gets no load, and its thumbnail keeps
        // whatever it showed before.
        if (AndroidLifecycleUtils.canLoadImage(itemHolder.thumbnail.getContext())) {
            Glide.with(context)
                    .load(new File(path))
                    .apply(new RequestOptions().centerCrop())
                    .thumbnail(0.5f)
                    .into(itemHolder.thumbnail);
        }
        // Images are never illegal; e.g. a video with duration 9999 is illegal, while one with
        // duration 10000 is allowed.
        final boolean illegal = !media.isImage() && media.getDuration() < MIN_VIDEO_DURATION;
        itemHolder.itemView.setTag(R.id.picker_item_illegal, illegal);
        if (media.isImage()) {
            itemHolder.videoIcon.setVisibility(View.GONE);
            itemHolder.durationText.setVisibility(View.GONE);
            itemHolder.illegalMask.setVisibility(View.GONE);
        } else {
            itemHolder.videoIcon.setVisibility(View.VISIBLE);
            itemHolder.durationText.setVisibility(View.VISIBLE);
            itemHolder.durationText.setText(TimeUtils.formatDuration((int) media.getDuration()));
            itemHolder.illegalMask.setVisibility(illegal ? View.VISIBLE : View.GONE);
        }
        itemHolder.selectLayout.setVisibility(View.VISIBLE);
        final PickerManager manager = PickerManager.getInstance(pickerManagerKey);
        // The selection is read from the shared manager at every bind, so a change made elsewhere
        // under the same key shows the next time this cell is bound.
        boolean selected = manager.getSelectedList().contains(path);
        itemHolder.checkbox.setBackgroundResource(selected
                ? R.drawable.vivashow_picker_galary_checkbox_bg
                : R.drawable.vivashow_picker_galary_checkbox_bg_n);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is checked first, so an illegal video that is already selected, e.g. one
                // seeded by the constructor, can still be deselected. The check re-reads the
                // manager, because the selection may have changed since the cell was bound.
                if (manager.getSelectedList().contains(media.getPath())) {
                    manager.removeSelection(media.getPath(), mediaType);
                } else if (illegal) {
                    ToastUtils.showToastResource(context, R.string.str_video_must_be_more_than_ten, 0);
                    return;
                } else if (!manager.addSelection(media.getPath(), mediaType)) {
                    return;
                }
                // Uses the position at click time, since items may have shifted after this cell
                // was bound.
                notifyItemChanged(itemHolder.getAdapterPosition());
                if (listener != null) {
                    // Reached only when the selection actually changed.
                    listener.onItemSelected();
                }
            }
        });
    }

    /**
     * The views of one cell: the check box area, the check box, the thumbnail, the mark of a too
     * short video, the video icon, the video's duration, and the selected and unselected marks of
     * the WhatsApp status grid.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public View selectLayout;
        public View checkbox;
        public ImageView thumbnail;
        public View illegalMask;
        public View videoIcon;
        public TextView durationText;
        public View selectedMark;
        public View unselectedMark;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            selectLayout = itemView.findViewById(R.id.picker_select_layout);
            checkbox = itemView.findViewById(R.id.picker_checkbox);
            thumbnail = itemView.findViewById(R.id.picker_thumbnail);
            illegalMask = itemView.findViewById(R.id.picker_illegal_mask);
            videoIcon = itemView.findViewById(R.id.picker_video_icon);
            durationText = itemView.findViewById(R.id.picker_duration);
            selectedMark = itemView.findViewById(R.id.picker_selected_mark);
            unselectedMark = itemView.findViewById(R.id.picker_unselected_mark);
        }
    }
}
