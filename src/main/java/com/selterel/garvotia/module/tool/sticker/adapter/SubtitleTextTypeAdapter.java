/*
 * Tab-like list of subtitle text types where selection lives in each TypeItem's selected flag
 * rather than in the adapter. Binding marks a selected item with a visible bottom line and bold
 * text. A tap clears every flag except the tapped one and refreshes the whole list. It then
 * reports the item's text to the listener, if one is set.
 */
package com.selterel.garvotia.module.tool.sticker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selterel.garvotia.module.tool.sticker.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitleTextTypeAdapter extends RecyclerView.Adapter<SubtitleTextTypeAdapter.TypeViewHolder> {

    public Context context;

    public List<TypeItem> items = new ArrayList<>();

    public OnTypeSelectListener listener;

    public SubtitleTextTypeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SubtitleTextTypeAdapter.TypeViewHolder holder, int position) {

        final TypeItem item = items.get(position);

        holder.textView.setText(item.getText());
        // Only the bottom line and typeface differ between the two states; the text color is black
        // either way.
        if (item.isSelected()){
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setTypeface(Typeface.DEFAULT);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks only the item at this bound position as selected and clears the flag on
                // all others.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(i == position);
                }
                // A full refresh is needed because the previously selected row, wherever it is,
                // must lose its line and bold text.
                notifyDataSetChanged();
                if (listener != null){
                    listener.onTypeSelect(item.getText());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SubtitleTextTypeAdapter.TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.module_tool_sticker_subtitle_text_type_item, parent, false));
    }

    /**
     * Copies the item references into the adapter's list; the TypeItem objects themselves are
     * shared, so flag changes made on taps are visible to the caller.
     */
    public void setItems(List<TypeItem> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout container;
        public TextView textView;
        public View bottomLine;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_type_text_container);
            textView = itemView.findViewById(R.id.tv_subtitle_type_text);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);
        }
    }

    /**
     * Plain holder for one type's label and its selected flag; the adapter flips the flag on taps.
     */
    public static class TypeItem{
        public String text;
        public boolean selected;

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public interface OnTypeSelectListener{
        void onTypeSelect(String text);
    }

}
