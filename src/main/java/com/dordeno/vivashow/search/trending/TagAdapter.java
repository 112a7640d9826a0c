/*
 * Binds the trending tags to numbered rows and reports taps by position; the caller keeps the list
 * and maps the position back to a tag.
 */
package com.dordeno.vivashow.search.trending;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.search.R;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;

import java.util.List;

/**
 * The trending tags, one a row with its rank; a tap reports the tag's position.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The caller's list itself, not a copy; it may be null, which shows no rows.
     */
    private final List<VideoTagResponse.TagBean> tags;
    private OnItemClickListener onItemClickListener;

    public TagAdapter(List<VideoTagResponse.TagBean> tags) {
        this.tags = tags;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_trending_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        // The rank is the row number counted from 1: position 0 shows "1".
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(tags.get(position).getName());
        holder.itemView.setOnClickListener(v -> {
            // Read when the tap happens, so the position matches the row's current place.
            int pos = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe, since the constructor accepts null.
        return tags == null ? 0 : tags.size();
    }

    public static class TagHolder extends RecyclerView.ViewHolder {
        final TextView rank;
        final TextView name;

        TagHolder(@NonNull View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.tv_tag_rank);
            name = itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
