/*
 * Binds a list of image URLs to rounded-corner thumbnails and marks the row at selectedIndex with
 * a stroked background. setPhotoList and setSelectedIndex each store their value and redraw every
 * row. A tap on a thumbnail only reports its position through OnPhotoClickListener, so the
 * highlight moves only when the listener's owner calls setSelectedIndex.
 */
package com.selterel.garvotia.module.tool.editor.misc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.List;

public class MattingPhotoAdapter extends RecyclerView.Adapter<MattingPhotoAdapter.MattingViewHolder> {

    /**
     * Starts at 0, so the first item is highlighted before any call to setSelectedIndex; an index
     * outside the list highlights no row.
     */
    public int selectedIndex = 0;

    public List<String> photoList;
    public Context context;

    public MattingPhotoAdapter(Context context) {
        this.context = context;
    }

    public OnPhotoClickListener onPhotoClickListener;

    /**
     * The view argument is not used, and a tap with no listener set does nothing.
     */
    private void handleItemClick(int position, View view) {
        if (this.onPhotoClickListener != null) {
            this.onPhotoClickListener.onPhotoClick(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MattingViewHolder holder, int position) {
        String url = photoList.get(position);
        // An empty or null URL shows a plain colour fill instead of starting an image load.
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageResource(R.color.bg_mast_common);
        } else {
            GlideUtils.loadRoundedCornersDefault(holder.imageView, url, DensityUtils.dpToPx(4f));
        }


        // Both branches set a background, so a recycled holder never keeps the highlight from the
        // position it showed earlier.
        if(selectedIndex == position){
            holder.backgroundLayout.setBackgroundResource(R.drawable.corners_stroke_white_bg);
        }
        else{
            holder.backgroundLayout.setBackgroundResource(R.color.transparent);
        }

        // The lambda keeps the position from bind time; this stays current because every data or
        // selection change calls notifyDataSetChanged, which rebinds all rows.
        holder.imageView.setOnClickListener(v -> handleItemClick(position, v));
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so onBindViewHolder never reads photoList before
        // setPhotoList has run.
        if (photoList == null) {
            return 0;
        }
        return photoList.size();
    }

    @NonNull
    @Override
    public MattingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MattingViewHolder(LayoutInflater.from(context).inflate(R.layout.module_tool_editor_matting_preview_item, parent, false));
    }

    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public static class MattingViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public RelativeLayout backgroundLayout;

        public MattingViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_template_preview_image);
            backgroundLayout = itemView.findViewById(R.id.bg_layout);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }
}
