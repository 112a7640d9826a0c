/*
 * Shows a user's album videos in a RecyclerView, grouped under month headings. setData regroups
 * the given list into the adapter's own flat list, in which each month contributes one synthetic
 * title row followed by its videos. That list also drives view types, so the positions passed to
 * callbacks count title rows. Binding maps each video's cloud status and make flag to visible
 * delete, mask and status views. Clicks are forwarded to an optional OnItemActionListener.
 * updateItem patches one row in place.
 */
package com.dordeno.vivashow.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.dordeno.vivashow.model.TemplateAlbumVideoModel;
import com.dordeno.vivashow.personal.R;
import com.selterel.mobile.log.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PersonalAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared with each model's getType(); title rows are created by groupByMonth with
     * TYPE_TITLE.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_VIDEO = 1;
    /**
     * Shared by all adapters; it yields a two-digit month, a dot and a four-digit year, which
     * serves as both the group key and the heading text.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM.yyyy", Locale.US);

    public final Context context;

    /**
     * Holds the grouped rows, title rows included, so every position refers to this list rather
     * than to the caller's list.
     */
    public final List<TemplateAlbumVideoModel> dataList = new ArrayList<>();

    public OnItemActionListener listener;

    public PersonalAlbumAdapter(Context context) {
        this.context = context;
    }

    public List<TemplateAlbumVideoModel> getDataList() {
        return dataList;
    }

    public void updateItem(TemplateAlbumVideoModel item) {
        // indexOf depends on the model's equals. An item that is not found gives -1, and get then
        // throws IndexOutOfBoundsException.
        int pos = dataList.indexOf(item);
        dataList.get(pos).setFileId(item.getFileId());
        // Flag 3 makes a cloud item bind as "Downloading" with its delete icon hidden.
        dataList.get(pos).setMakeFlag(3);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows (TYPE_TITLE) get the month title layout, everything else the video item.
        return dataList.get(position).getType();
    }

    /**
     * May be null; in that case thumbnail and delete taps do nothing.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    //根据month分组
    public final void groupByMonth(List<TemplateAlbumVideoModel> originList) {
        // Insertion order is kept, so groups appear in the order in which each month's first item
        // occurs in originList, with no sorting. For example, items in months A, B, A give the
        // rows title A, item 1, item 3, title B, item 2.
        Map<String, LinkedList<TemplateAlbumVideoModel>> groupMap = new LinkedHashMap<>();
        for (TemplateAlbumVideoModel item : originList) {
            SimpleDateFormat dataFormat = DATE_FORMAT;
            Date date = new Date(item.getMakeTime());
            String curValue = dataFormat.format(date);
            // Items whose make time is zero or negative are left out of the adapter entirely,
            // although their key was already formatted above.
            if (item.getMakeTime() > 0) {
                if (groupMap.get(curValue) == null) {
                    groupMap.put(curValue, new LinkedList<>());
                }
                groupMap.get(curValue).addLast(item);
            }
        }
        List<TemplateAlbumVideoModel> newList = new ArrayList<>();
        for (String key : groupMap.keySet()) {
            // The title row is a bare model with only its type and heading set, so the thumbnail,
            // flag and path fields are never read for it.
            TemplateAlbumVideoModel model = new TemplateAlbumVideoModel();
            model.setType(TYPE_TITLE);
            model.setTimeTitle(key);
            newList.add(model);
            newList.addAll(groupMap.get(key));
        }
        // Replaces the rows without notifying the view; setData sends the change notification.
        dataList.clear();
        dataList.addAll(newList);
    }

    public void setData(List<TemplateAlbumVideoModel> dataList) {
        // Groups into the adapter's own list (a month's title, then its videos), so later changes
        // to the caller's list are not shown.
        groupByMonth(dataList);
        // A full refresh is needed because grouping can move, add or remove any row, including
        // titles.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateAlbumVideoModel model = dataList.get(position);
        // The holder class, not the model type, picks the branch; title rows only set their
        // heading text.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).timeTitleView.setText(model.getTimeTitle());
            return;
        }
        // Safe only because onCreateViewHolder returns an AlbumViewHolder for every non-title view
        // type.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        // The 8dp corner radius is converted to pixels for the current screen density.
        GlideUtils.loadRoundedCornersDefault(albumViewHolder.thumbView, model.getThumbPath(), DensityUtils.dp2px(8f));
        // The listeners are rebuilt on each bind and capture the bind-time position and model, so
        // they report whatever row this holder last showed.
        albumViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, model);
                }
            }
        });
        albumViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position, model);
                }
            }
        });
        AppLogger.debug("makeFlag", "flag = " + model.getMakeFlag());
        // Cloud items set the delete icon and mask by flag; local items show the delete icon with no
        // mask. Views not set by a branch keep whatever a recycled holder last showed.
        if (model.isCloudText() || model.isCloud()) {
            // Flag 1 with both the video path and the no-watermark path empty shows the
            // "Exporting..." mask. Flags 0, 2 and 4 show the delete icon with no mask. Flag 3
            // shows the "Downloading" mask.
            if ((model.getMakeFlag() == 1) && (TextUtils.isEmpty(model.getVideoPath()) && TextUtils.isEmpty(model.getVideoNoWaterMarkPath()))) {
                albumViewHolder.deleteView.setVisibility(View.GONE);
                albumViewHolder.exportMaskLayout.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setText("Exporting...");
            } else if (model.getMakeFlag() == 0 || model.getMakeFlag() == 2
                    || model.getMakeFlag() == 4) {
                albumViewHolder.deleteView.setVisibility(View.VISIBLE);
                albumViewHolder.exportMaskLayout.setVisibility(View.GONE);
                albumViewHolder.exportingText.setVisibility(View.GONE);
            } else if (model.getMakeFlag() == 3) {
                albumViewHolder.deleteView.setVisibility(View.GONE);
                albumViewHolder.exportMaskLayout.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setVisibility(View.VISIBLE);
                albumViewHolder.exportingText.setText("Downloading");
            }
        } else {
            albumViewHolder.deleteView.setVisibility(View.VISIBLE);
            albumViewHolder.exportMaskLayout.setVisibility(View.GONE);
            albumViewHolder.exportingText.setVisibility(View.GONE);
        }
        // The status badge depends only on the flag and ignores cloud status: 0 shows "Exported",
        // 2 shows "Failed", and any other value hides the badge.
        if (model.getMakeFlag() == 0) {
            albumViewHolder.exportStateContainer.setVisibility(View.VISIBLE);
            albumViewHolder.exportStateContainer.setBackgroundResource(R.drawable.module_personal_export_success_bg);
            albumViewHolder.exportText.setText("Exported");
            albumViewHolder.exportIcon.setImageResource(R.drawable.lorlavia_album_export_success);
        } else if (model.getMakeFlag() == 2) {
            albumViewHolder.exportStateContainer.setVisibility(View.VISIBLE);
            albumViewHolder.exportStateContainer.setBackgroundResource(R.drawable.module_personal_export_failed_bg);
            albumViewHolder.exportText.setText("Failed");
            albumViewHolder.exportIcon.setImageResource(R.drawable.lorlavia_album_export_fail);
        } else {
            albumViewHolder.exportStateContainer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type other than TYPE_TITLE, TYPE_VIDEO included, gets the video layout.
        // Inflating with attachToRoot false leaves attaching to the RecyclerView.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.module_personal_album_title_item, parent, false));
        }
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_personal_album_video_item, parent, false));
    }

    /**
     * Looks up the child views once per inflated item so that binding does not repeat
     * findViewById.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView deleteView;
        public FrameLayout exportMaskLayout;
        public TextView exportingText;
        public LinearLayout exportStateContainer;
        public TextView exportText;
        public ImageView exportIcon;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_album_video_thumb);
            deleteView = itemView.findViewById(R.id.iv_album_delete);
            exportMaskLayout = itemView.findViewById(R.id.fl_wrapper);
            exportingText = itemView.findViewById(R.id.tv_exporting_text);
            exportStateContainer = itemView.findViewById(R.id.ll_export_state_container);
            exportText = itemView.findViewById(R.id.tv_export_text);
            exportIcon = itemView.findViewById(R.id.iv_export_icon);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView timeTitleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTitleView = itemView.findViewById(R.id.tv_album_time_title);
        }
    }

    /**
     * Callbacks receive the adapter position, title rows counted, together with the bound model.
     */
    public interface OnItemActionListener {
        void onItemClick(int position, TemplateAlbumVideoModel model);

        void onItemLongClick(int position, TemplateAlbumVideoModel model);

        void onDeleteClick(int position, TemplateAlbumVideoModel model);
    }
}
