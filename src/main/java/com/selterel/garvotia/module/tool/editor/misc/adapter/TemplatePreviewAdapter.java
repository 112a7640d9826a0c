/*
 * Shows a fixed number of preview slots: setPreviewUrls pads the given URL list with empty strings
 * up to maxSelectNum. Each empty slot renders as a colour fill with a placeholder icon, and each
 * real URL loads as a rounded thumbnail. A tap collects the non-empty URLs into a GalleryOutParams
 * and hands it to PreviewClickListener, picking the empty-slot or preview callback by the tapped
 * slot's URL. setMaxSelectNum has to run before setPreviewUrls for the padding to apply.
 */
package com.selterel.garvotia.module.tool.editor.misc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.DensityUtils;
import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.lorlavia.mobile.tools.service.tool.gallery.GalleryOutParams;
import com.selterel.garvotia.module.tool.editor.R;

import java.util.ArrayList;
import java.util.List;

public class TemplatePreviewAdapter extends RecyclerView.Adapter<TemplatePreviewAdapter.PreviewItemViewHolder> {
    /**
     * Minimum slot count; it is 0 until set, so no padding happens before setMaxSelectNum.
     */
    public int maxSelectNum;
    public List<String> previewUrls;
    public Context context;
    public PreviewClickListener clickListener;

    public List<String> getPreviewUrls() {
        return this.previewUrls;
    }

    @Override
    public int getItemCount() {
        if (previewUrls == null) {
            return 0;
        }
        return previewUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewItemViewHolder holder, int position) {
        final String url = previewUrls.get(position);
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageResource(R.color.bg_mast_common);
            holder.placeholderView.setVisibility(View.VISIBLE);
        } else {
            GlideUtils.loadRoundedCornersDefault(holder.imageView, url, DensityUtils.dpToPx(4f));
            holder.placeholderView.setVisibility(View.INVISIBLE);
        }
        // The cover is hidden on every bind and shown only after a tap on a filled slot, so any
        // rebind clears it again.
        holder.clickCoverView.setVisibility(View.GONE);
        holder.imageView.setOnClickListener(v -> {
            if (clickListener != null) {
                // Rebuilt from the current list at tap time, leaving out padding entries; e.g.
                // ["a", "", "b"] gives ["a", "b"].
                List<String> urls = new ArrayList<>();
                for (String s : previewUrls) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    urls.add(s);
                }
                // The index later passed to onPreviewClick is the slot position in the padded
                // list, which differs from the URL's index in params when empty slots come before
                // it.
                GalleryOutParams outParams = new GalleryOutParams(urls, true, false);
                if (TextUtils.isEmpty(url)) {
                    clickListener.onEmptyPreviewClick(outParams);
                } else {
                    clickListener.onPreviewClick(outParams, url, holder.itemView, position);
                    holder.clickCoverView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @NonNull
    @Override
    public PreviewItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewItemViewHolder(LayoutInflater.from(context).inflate(R.layout.module_tool_editor_template_preview_item, parent, false));
    }

    public TemplatePreviewAdapter(Context context) {
        this.context = context;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setClickListener(PreviewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class PreviewItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView placeholderView;
        public ImageView clickCoverView;

        public PreviewItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_template_preview_image);
            placeholderView = itemView.findViewById(R.id.iv_placeholder);
            clickCoverView = itemView.findViewById(R.id.iv_click_cover);
        }
    }

    public void setPreviewUrls(List<String> urls) {
        // Pads the caller's own list in place, so that list must accept add. E.g. maxSelectNum 5
        // with 3 URLs appends two empty strings, giving five slots, two of them placeholders. A
        // list already at or above the limit is kept as given.
        if (urls.size() < maxSelectNum) {
            int i = this.maxSelectNum - urls.size();
            for (int j = 0; j < i; j++) {
                urls.add("");
            }
        }
        this.previewUrls = urls;
        notifyDataSetChanged();
    }


    public interface PreviewClickListener {
        /**
         * 点击预览图后
         *
         * @param params   GalleryOutParams，包含非空的预览图 url
         * @param url      被点击的预览图 url
         * @param itemView 被点击的预览图 view
         * @param index    被点击预览图 index
         */
        void onPreviewClick(GalleryOutParams params, String url, View itemView, int index);

        /**
         * 点击空白预览图后
         *
         * @param params GalleryOutParams，包含非空的预览图 url
         */
        void onEmptyPreviewClick(GalleryOutParams params);
    }
}
