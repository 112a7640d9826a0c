/*
 * Lists local media items in a RecyclerView with an optional header row on top and a footer row
 * always at the end. The header is either a plain playing header or a local header with the item
 * count and scan and sort buttons, chosen by playingHeader. currentItem marks the row whose edit
 * area is shown and whose text is green, and bind shifts adapter positions by one when the header
 * is present. Taps go to LocalMusicListener, item taps with the bound MediaItem.
 */
package com.selterel.garvotia.module.tool.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlavia.mobile.tools.service.editor.MediaItem;
import com.selterel.garvotia.module.tool.music.R;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LocalMusicListener listener;


    private Context context;

    /**
     * When true, adapter position 0 is the header and data starts at position 1.
     */
    private boolean hasHeader;

    private List<MediaItem> mediaItems = new ArrayList<>();

    /**
     * Holder built for the local header; set only in onCreateViewHolder and used by
     * setLocalHeaderBackground.
     */
    private LocalHeaderViewHolder localHeader;


    private int TYPE_HEADER = 1;
    private int TYPE_LOCAL_HEADER=2;

    private int TYPE_ITEM = 3;

    private int TYPE_FOOTER = 4;

    /**
     * Picks which header layout position 0 uses: true for the playing header, false for the local
     * header with count, scan and sort.
     */
    private boolean playingHeader;
    private MediaItem currentItem;

    /**
     * Rebinds every row because highlighting compares each item with currentItem by reference, so
     * the argument must be the same instance held in the list.
     */
    public void setCurrentItem(MediaItem currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    public interface LocalMusicListener {

        void onItemClick(MediaItem item);

        void onItemTrim(MediaItem mediaItem);

        void onScanClick();

        void onSortClick();

        void onClickNext();

    }

    public LocalMusicAdapter(Context context, LocalMusicListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<MediaItem> getData(){
        return mediaItems;
    }

    /**
     * Adds one row for the footer and one more for the header: 3 items with a header give 5 rows,
     * 0 header, 1 to 3 items, 4 footer. An empty list still shows the footer.
     */
    public int getItemCount() {
        return hasHeader ? mediaItems.size() + 2 : mediaItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with a header and an empty list position 0 is the
        // header and position 1 the footer.
        if (hasHeader && position == 0) {
            return playingHeader ? TYPE_HEADER : TYPE_LOCAL_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Keeps the list by reference and reuses setCurrentItem to refresh all rows while keeping the
     * current highlight.
     */
    public void setMediaItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
        setCurrentItem(currentItem);
    }

    /**
     * Neither this nor setPlayingHeader notifies the adapter; the new layout shows on the next
     * refresh, such as setMediaItems or setCurrentItem.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setPlayingHeader(boolean playingHeader) {
        this.playingHeader = playingHeader;
    }

    public class MediaItemViewHolder extends RecyclerView.ViewHolder {

        public TextView artistView;

        public TextView titleView;

        public ImageView stateIcon;

        public RelativeLayout rootLayout;

        /**
         * Item last bound to this holder; the click handlers read it so a tap reports the row's
         * current item even after the holder is recycled.
         */
        public MediaItem boundItem;

        public View editView;
        public View trimButton;
        public View postView;

        public MediaItemViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl_root);
            stateIcon = itemView.findViewById(R.id.iv_stateicon);
            titleView = itemView.findViewById(R.id.tv_music_name);
            artistView = itemView.findViewById(R.id.tv_artist_name);
            editView = itemView.findViewById(R.id.ll_edit);
            postView = itemView.findViewById(R.id.post_view);

            trimButton = itemView.findViewById(R.id.btnTrimMusic);

            rootLayout.setOnClickListener(this::onRootClick);
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClickNext();
                    }
                }
            });


        }

        private void onRootClick(View v) {

            if (listener != null) {

                listener.onItemClick(boundItem);

            }


        }

        public void bind(int position) {

            // Subtracts one for the header row to turn the adapter position into a list index.
            MediaItem item = mediaItems.get(hasHeader ? position - 1 : position);
            artistView.setText(item.artist);
            titleView.setText((boundItem = item).title);

            // Reference comparison: only the exact currentItem instance shows the edit area and
            // green text; every other row hides it and uses the normal colors.
            if (item == currentItem) {
                editView.setVisibility(View.VISIBLE);
                titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dorsazo_clr_green));
                artistView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dorsazo_clr_green));
            } else {
                editView.setVisibility(View.GONE);
                titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_EEEEEE));
                artistView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dorsazo_clr_fill_sec));
            }

            trimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemTrim(boundItem);
                    }
                }
            });
        }
    }


    public class LocalHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView countView;
        public View scanButton;
        public View sortButton;

        public LocalHeaderViewHolder(View itemView) {
            super(itemView);
            countView = itemView.findViewById(R.id.tv_local_number);
            scanButton = itemView.findViewById(R.id.iv_scan);
            sortButton = itemView.findViewById(R.id.iv_sort);


        }

        public void bind(int position) {

            // The count text is formatted from the list size, 0 when the list is null, and the
            // sort button is dimmed to 0.4 alpha when there is nothing to sort.
            countView.setText(context.getString(R.string.module_tool_music_str_79, mediaItems == null ? 0 : mediaItems.size()));

            sortButton.setAlpha(mediaItems == null || mediaItems.size() == 0 ? 0.4f : 1f);

            scanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onScanClick();
                    }

                }
            });

            sortButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onSortClick();
                    }

                }
            });


        }
    }

    public class MusicHeaderViewHolder extends RecyclerView.ViewHolder {

        public MusicHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes a drawable resource id. It depends on onCreateViewHolder having already built the
     * local header holder, since localHeader stays null until then.
     */
    public void setLocalHeaderBackground(int sort) {
        localHeader.sortButton.setBackgroundResource(sort);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder == null) {
            return;
        }
        // Only item and local header rows have data to bind; the playing header and footer are
        // static layouts.
        if (holder instanceof MediaItemViewHolder) {

            ((MediaItemViewHolder) holder).bind(i);

        } else if (holder instanceof LocalHeaderViewHolder) {

            ((LocalHeaderViewHolder) holder).bind(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Stays null for a view type that none of the branches match.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            viewHolder = new MediaItemViewHolder(LayoutInflater.from(context).inflate(R.layout.local_music_item, viewGroup, false));
        } else if (viewType == TYPE_FOOTER) {
            viewHolder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.vivashow_base_no_more_footer, viewGroup, false));
        } else if (viewType == TYPE_HEADER) {
            viewHolder = new MusicHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.music_fragment_header, viewGroup, false));
        } else if (viewType == TYPE_LOCAL_HEADER) {
            localHeader=new LocalHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.music_fragment_local_header, viewGroup, false));
            viewHolder= localHeader;
        }
        return viewHolder;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
