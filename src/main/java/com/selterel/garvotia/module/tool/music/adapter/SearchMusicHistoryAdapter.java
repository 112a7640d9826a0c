/*
 * Shows saved music search terms in a RecyclerView, with one action row on top followed by one row
 * per term, and nothing at all when the history is empty. Each term row can be tapped to reuse it
 * or deleted with its icon, and the top row's button asks to clear everything. The adapter keeps
 * its own copy of the list, deletes from it locally and reports each removal, tap and clear to
 * SearchHistoryListener.
 */
package com.selterel.garvotia.module.tool.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.ClickUtils;
import com.selterel.garvotia.module.tool.music.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> history;
    private SearchHistoryListener listener;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    /**
     * Copies the given list so later changes by the caller don't reach the adapter; null becomes
     * an empty list.
     */
    public SearchMusicHistoryAdapter(List<String> history) {
        if (history == null) {
            this.history = new ArrayList<>();
        } else {
            this.history = new ArrayList<>(history);
        }
    }

    public void setHistory(List<String> history) {
        if (history == null) {
            this.history = new ArrayList<>();
        } else {
            this.history = new ArrayList<>(history);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the top action row, but only when there is at least one term: 3 terms
        // give 4 rows, no terms give 0.
        if (history != null && history.size() > 0) {
            return history.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the action row, built as HeaderViewHolder from the footer layout; every
        // other position is a term.
        if (history != null && history.size() > 0 && position == 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder == null) {
            return;
        }
        if (viewHolder instanceof ItemViewHolder) {
            // Term rows start at adapter position 1, so position 1 maps to history index 0.
            final int dataPosition = i - 1;
            final ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.getTextView().setText(history.get(dataPosition));
            holder.getDeleteIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that ClickUtils reports as too fast are ignored.
                    if (ClickUtils.isFastClick())
                        return;
                    // The index is captured at bind time, so it is checked against the current
                    // size before removing. The removed term goes to the listener, then a full
                    // refresh rebinds rows so their captured indexes match the shorter list.
                    if (listener != null && dataPosition < history.size()) {
                        String removedData = history.remove(dataPosition);
                        listener.onItemRemove(removedData);
                        notifyItemRemoved(dataPosition);
                        notifyDataSetChanged();
                    }
                }
            });

            holder.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same size check as delete; the listener gets the term and its history index,
                    // not its adapter position.
                    if (listener != null && dataPosition < history.size()) {
                        listener.onItemClick(history.get(dataPosition), dataPosition);
                    }
                }
            });
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).getClearAllView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clear all only notifies the listener; the list here stays unchanged until
                    // setHistory is called.
                    if (listener != null) {
                        listener.onClearAll();
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_music_history_item_normal, viewGroup, false));
        } else if (i == TYPE_FOOTER) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_music_history_item_footer, viewGroup, false));
        }
        // Reached only for view types other than the two above.
        return null;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private View clearAllView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            clearAllView = itemView.findViewById(R.id.ll_clear_all);

        }

        public View getClearAllView() {
            return clearAllView;
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView deleteIcon;
        private TextView textView;
        private View rowView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = itemView;
            textView = itemView.findViewById(R.id.tv_search_history_item);
            deleteIcon = rowView.findViewById(R.id.iv_delete_search_history_item);

        }

        public ImageView getDeleteIcon() {
            return deleteIcon;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    public interface SearchHistoryListener {
        void onItemClick(String content, int position);

        void onItemRemove(String content);

        void onClearAll();
    }
}
