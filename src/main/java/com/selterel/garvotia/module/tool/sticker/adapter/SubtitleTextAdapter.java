/*
 * Single-choice list of subtitle strings: selectedPosition holds the chosen row, and binding shows
 * the check icon only on that row. A tap is handled only when a listener is set. It records the
 * row's adapter position and refreshes every row so the old check disappears. It then passes the
 * row's text to the listener. setTexts replaces the contents and clears the selection.
 */
package com.selterel.garvotia.module.tool.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.garvotia.module.tool.sticker.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitleTextAdapter extends RecyclerView.Adapter<SubtitleTextAdapter.TextViewHolder> {

    public Context context;

    public List<String> texts = new ArrayList<>();

    public OnTextSelectListener listener;

    /**
     * NO_POSITION (-1) matches no row, so no check icon shows until a row is tapped.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public SubtitleTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        final String text = texts.get(position);
        holder.textView.setText(text);
        holder.selectIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    // Showing the icon at once gives immediate feedback; the full refresh below
                    // also hides the previous row's icon.
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    // getAdapterPosition gives the row's current position rather than the one
                    // captured at bind time.
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    listener.onTextSelect(text);
                }
            }
        });
    }

    @NonNull
    @Override
    public SubtitleTextAdapter.TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.module_tool_sticker_subtitle_text_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public void setListener(OnTextSelectListener listener) {
        this.listener = listener;
    }

    public void setTexts(List<String> texts){
        this.texts.clear();
        selectedPosition = RecyclerView.NO_POSITION;
        // Copies the strings into the adapter's own list, so later changes to the caller's list
        // are not seen here.
        this.texts.addAll(texts);
        notifyDataSetChanged();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout container;
        public TextView textView;
        public ImageView selectIcon;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_subtitle_text_container);
            textView = itemView.findViewById(R.id.tv_subtitle_text);
            selectIcon = itemView.findViewById(R.id.iv_subtitle_select_img);
        }
    }

    public interface OnTextSelectListener{
        void onTextSelect(String text);
    }
}
