/*
 * Recycler adapter for a list of filter templates, where position 0 uses a separate "none" layout
 * and holder and every other position uses a template holder. It keeps the list and the selected
 * template. setTemplates and setSelectedTemplate rebind all rows, while refreshItem rebinds only
 * rows holding the given template. Template rows show the download state and a cover taken from an
 * embedded thumbnail or loaded by Glide from the icon, and both holders highlight the selected
 * template by reference identity. A tap reports the holder's last bound template to the listener;
 * the adapter never changes the selection itself, so the caller must call setSelectedTemplate.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordeno.vivashow.router.ModuleServiceMgr;
import com.lorlavia.mobile.tools.service.template.ITemplateService2;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.R;
import com.selterel.garvotia.module.tool.camera.record2.view.FilterCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CameraFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Replaced by reference in setTemplates, so later changes to the caller's list show up here
     * after the next notify.
     */
    public List<VidTemplate> templates = new ArrayList<>();

    /**
     * Compared with == in both holders, so an equal but distinct template object is not
     * highlighted.
     */
    public VidTemplate selectedTemplate;

    public OnFilterSelectListener listener;

    public CameraFilterAdapter(Context context, OnFilterSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<VidTemplate> getData() {
        return templates;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Uses equals through List.indexOf, unlike the == checks elsewhere, and returns -1 when the
     * template is absent.
     */
    public int indexOfTemplate(VidTemplate template) {
        return templates.indexOf(template);
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    /**
     * Keeps the current selection and rebinds every row through setSelectedTemplate's
     * notifyDataSetChanged. A selection missing from the new list simply highlights no row.
     */
    public void setTemplates(List<VidTemplate> data) {
        this.templates = data;

        setSelectedTemplate(selectedTemplate);
    }

    public void setSelectedTemplate(VidTemplate template) {
        this.selectedTemplate = template;

        notifyDataSetChanged();
    }

    /**
     * Matches by reference and notifies every matching index; an absent template notifies nothing.
     */
    public void refreshItem(VidTemplate template) {
        for (int i = 0; i < templates.size(); i++) {
            if (template != templates.get(i)) {
                continue;
            }

            notifyItemChanged(i);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type depends only on position, so each cast matches the holder built in
        // onCreateViewHolder for that type.
        int type = getItemViewType(position);
        if (type == 0) {
            ((NoneFilterViewHolder)holder).bind(position);
        } else {
            ((TemplateFilterViewHolder)holder).bind(position);
        }
    }

    public class TemplateFilterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Updated on each bind; the click handler reports this template, which is null until the
         * first bind.
         */
        public int position;
        public VidTemplate template;

        public TextView nameView;
        public FilterCircleImageView coverView;
        public ImageView downloadFlag;
        public ImageView selectView;
        public ImageView downloadingView;
        public Animation downloadingAnim;

        public TemplateFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
            downloadFlag = itemView.findViewById(R.id.iv_download_flag);
            selectView = itemView.findViewById(R.id.iv_select);
            downloadingView = itemView.findViewById(R.id.iv_downloading);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFilterSelected(template);
                    }
                }
            });
            // Loaded once per holder and reused across rebinds, so cancel and start act on the
            // same instance.
            downloadingAnim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.downloading);
        }

        /**
         * A null template returns early, leaving the recycled row showing whatever it held before.
         */
        public void bind(int pos) {
            position = pos;
            template = templates.get(position);
            if (template == null) {
                return;
            }
            boolean thumbnailSet = false;
            // Built-in templates never show a download flag. Their thumbnail is requested at the
            // cover view's current width and height.
            if (template.getSource() == VidTemplate.Source.Inner) {
                nameView.setText(template.getTitle());
                downloadFlag.setVisibility(View.INVISIBLE);
                downloadingView.setVisibility(View.INVISIBLE);
                downloadingAnim.cancel();
                if (template.isHasThumbnailInXyt()) {
                    Bitmap bitmap = ModuleServiceMgr.getService(ITemplateService2.class).getTemplateThumbnail(template, coverView.getWidth(), coverView.getHeight());
                    if (bitmap != null) {
                        // Clearing Glide first stops a pending load from a recycled bind from
                        // replacing the bitmap set here.
                        Glide.with(context).clear(coverView);
                        coverView.setImageBitmap(bitmap);
                        thumbnailSet = true;
                    }
                }
            } else {
                nameView.setText(template.getTitle());

                // Only non-built-in templates reach this switch: None shows the download flag,
                // Downloaded hides both indicators, and Ing shows the animated downloading view.
                switch (template.getDownloadState()) {
                    case None:
                        downloadFlag.setImageResource(R.drawable.vid_sticker_item_flag_download);
                        downloadFlag.setVisibility(View.VISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadingAnim.cancel();
                        break;
                    case Downloaded:
                        downloadFlag.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadingAnim.cancel();
                        break;
                    case Ing:
                        downloadFlag.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.INVISIBLE);
                        downloadingView.setVisibility(View.VISIBLE);
                        downloadingView.startAnimation(downloadingAnim);
                        break;
                }
            }
            // Glide loads the icon only when no embedded thumbnail was set above.
            if (!thumbnailSet) {
                Glide.with(context).load(template.getIcon()).into(coverView);
            }
            if (pos == 0) {
                coverView.setImageResource(R.drawable.vid_filter_item_none);
            }
            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
                nameView.setAlpha(1f);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                nameView.setAlpha(0.6f);
            }

            // The cover is masked while the template is selected or still downloading.
            if (template == selectedTemplate || template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                coverView.setMask(true);
            } else {
                coverView.setMask(false);
            }
        }
    }

    /**
     * Shows only the title and the selection state, with no download indicators or cover loading.
     */
    public class NoneFilterViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public VidTemplate template;

        public TextView nameView;
        public FilterCircleImageView coverView;
        public ImageView selectView;

        public NoneFilterViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            coverView = itemView.findViewById(R.id.iv_cover);
            selectView = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFilterSelected(template);
                    }
                }
            });
        }

        public void bind(int pos) {
            position = pos;
            template = templates.get(position);

            nameView.setText(template.getTitle());

            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
                nameView.setAlpha(1f);
            } else {
                selectView.setVisibility(View.INVISIBLE);
                nameView.setAlpha(0.6f);
            }

            if (template == selectedTemplate) {
                coverView.setMask(true);
            } else {
                coverView.setMask(false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the "none" layout; every other type uses the template layout.
        if (viewType == 0) {
            return new NoneFilterViewHolder(LayoutInflater.from(context).inflate(R.layout.vid_camera_filter_none, parent, false));
        }
        return new TemplateFilterViewHolder(LayoutInflater.from(context).inflate(R.layout.vid_camera_filter, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            // none
            return 0;
        }
        return 1;
    }

    /**
     * Receives the tapped holder's template; selecting it in the adapter is left to the caller.
     */
    public interface OnFilterSelectListener {
        void onFilterSelected(VidTemplate template);
    }
}
