/*
 * Renders a keyword list as one row per keyword plus a trailing clear row, and reports taps
 * through HistoryItemListener. The adapter works on its own copy of the keywords. Deletes and
 * clear-all change that copy first, refresh the list, and only then tell the listener, which has
 * to update the stored history itself. setData replaces the copy wholesale.
 */
package com.dordeno.vivashow.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The searched keywords, newest first, each with a delete button, and after them a row that clears
 * them all. The screen keeps the history; this adapter only shows it and reports taps.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface HistoryItemListener {
        /**
         * pos is the row's position when tapped, which is also the keyword's index in the list.
         */
        void onItemClick(String input, int pos);

        void onClearAll();

        void onItemDelete(String input);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_CLEAR = 1;

    /**
     * The adapter's own list; a caller's list is copied in, never kept.
     */
    private final List<String> data = new ArrayList<>();
    private HistoryItemListener itemListener;

    public SearchHistoryAdapter(List<String> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemListener(HistoryItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the last keyword is the clear row: with 3 keywords, positions 0 to 2 are
        // keywords and 3 is the clear row.
        return position < data.size() ? TYPE_ITEM : TYPE_CLEAR;
    }

    @Override
    public int getItemCount() {
        // With no keywords there is no clear row either, so an empty history shows nothing at all.
        return data.isEmpty() ? 0 : data.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CLEAR) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.search_history_footer, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.search_history_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CLEAR) {
            // Clears the local copy before calling onClearAll, so the list is already empty when
            // the listener runs.
            holder.itemView.setOnClickListener(v -> {
                data.clear();
                notifyDataSetChanged();
                if (itemListener != null) {
                    itemListener.onClearAll();
                }
            });
            return;
        }
        String keyword = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_history_keyword)).setText(keyword);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, since rows may have moved since binding;
            // the size check covers a tap that lands after the list shrank.
            int pos = holder.getBindingAdapterPosition();
            if (itemListener != null && pos != RecyclerView.NO_POSITION && pos < data.size()) {
                itemListener.onItemClick(data.get(pos), pos);
            }
        });
        holder.itemView.findViewById(R.id.iv_history_delete).setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || pos >= data.size()) {
                return;
            }
            String removed = data.remove(pos);
            // A full refresh keeps the count right when the last keyword goes: 1 keyword plus the
            // clear row drops to 0 rows, two fewer, not the one a single removal would report.
            notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onItemDelete(removed);
            }
        });
    }
}
