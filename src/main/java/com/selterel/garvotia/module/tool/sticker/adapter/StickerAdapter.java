/*
 * Grid adapter for sticker templates with an extra first cell at position 0, so template i is
 * shown at position i + 1 and getItemCount is the list size plus one. Selection is a single
 * VidTemplate reference; setSelectedTemplate and selectByTtid refresh only the old and new cells,
 * and each holder compares its bound template with selectedTemplate to show the check mark. A tap
 * reports the holder's current template to the OnTemplateSelectListener; for the first cell that
 * template is null. editorType must be set before holders are created, because the holder
 * constructor reads it once.
 */
package com.selterel.garvotia.module.tool.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.sticker.R;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public EditorType editorType;
    public VidTemplate selectedTemplate;
    public List<VidTemplate> templates = new ArrayList<>();

    public OnTemplateSelectListener listener;

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    public List<VidTemplate> getTemplates() {
        return templates;
    }

    public int getTemplateIndex(VidTemplate template) {
        return templates.indexOf(template);
    }

    public void setEditorType(EditorType type) {
        editorType = type;
    }

    public void setListener(OnTemplateSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedTemplate(VidTemplate selectedTemplate) {
        // indexOf returns -1 for a null or absent template, so the + 1 offset maps that case to
        // position 0 and refreshes the first cell instead.
        int preIndex = templates.indexOf(this.selectedTemplate);
        this.selectedTemplate = selectedTemplate;
        int curIndex = templates.indexOf(selectedTemplate);
        notifyItemChanged(preIndex + 1);
        notifyItemChanged(curIndex + 1);
    }

    public void selectByTtid(long ttid) {
        // A ttid of 0 clears the selection; a ttid with no match leaves the current selection
        // unchanged, and the first match wins.
        if (ttid == 0L) {
            setSelectedTemplate(null);
            return;
        }
        for (VidTemplate t : templates) {
            if (t.getTtidLong() == ttid) {
                setSelectedTemplate(t);
                break;
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        stickerViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerViewHolder holder = new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_editor_sticker_item, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the leading first cell, so an empty list still shows one
        // item.
        return templates.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void notifyTemplateChanged(VidTemplate template) {
        int index = templates.indexOf(template);
        if (index != -1) {
            notifyItemChanged(index + 1);
        }
    }

    /**
     * A null or empty list is ignored and the old list kept, yet the view is still refreshed;
     * otherwise the caller's list object itself becomes the backing list.
     */
    public void setTemplates(List<VidTemplate> templates) {
        if (templates != null && templates.size() > 0) {
            this.templates = templates;
        }
        notifyDataSetChanged();
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bind;
        public ImageView progressView;
        public ImageView selectView;
        public ImageView flagView;

        public VidTemplate template;
        public VidTemplate previousTemplate;

        public Animation downloadAnimation;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // Reads editorType at creation time only; holders built before setEditorType keep
            // their background choice.
            if (editorType == EditorType.Template) {
                itemView.setBackgroundResource(R.drawable.module_tool_sticker_item_bg);
            }
            bind = itemView.findViewById(R.id.vliv);
            flagView = itemView.findViewById(R.id.iv_flag);
            progressView = itemView.findViewById(R.id.iv_progress);
            selectView = itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTemplateSelect(template);
                    }
                }
            });
            downloadAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.downloading);
        }

        public void bind(int position) {
            if (position == 0) {
                // first item is the gallery entry
                previousTemplate = template;
                // A null template makes a tap on this cell report null to the listener; alpha is
                // reset because a recycled holder may have been dimmed while downloading.
                template = null;
                flagView.setVisibility(View.INVISIBLE);
                selectView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                bind.setImageResource(R.drawable.vid_sticker_item_gallery);
                bind.setAlpha(1F);
            } else {
                previousTemplate = template;
                template = templates.get(position - 1);
                if (template == null) {
                    return;
                }
                // The icon is reloaded only when this holder now shows a different template;
                // rebinding the same one, as notifyTemplateChanged does, only refreshes the
                // download views. Inner and Fake templates get neither an icon load nor a download
                // update here.
                if (previousTemplate != template) {
                    if (template.getSource() != VidTemplate.Source.Inner
                            && template.getSource() != VidTemplate.Source.Fake) {
                        loadIcon(bind, template.getIcon());
                        updateDownloadState();
                    }
                } else {
                    updateDownloadState();
                }

                if (template == selectedTemplate) {
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    selectView.setVisibility(View.INVISIBLE);
                }
            }
        }

        public final void loadIcon(ImageView imageView, String icon) {
            // Only icons ending in .webp are loaded from their string; any other value shows the
            // default drawable.
            if (icon.endsWith(".webp")) {
                GlideUtils.loadWithDefaults(imageView, icon);
            } else {
                GlideUtils.loadWithDefaults(imageView, R.drawable.module_tool_sticker_editor_filter_default_image_n);
            }
        }

        /**
         * Maps the download state to the views. None shows the download flag at full alpha. Ing
         * hides the flag, dims the icon to 0.5 and starts downloadAnimation. Downloaded hides both
         * at full alpha. Any other state leaves the views as they were.
         */
        public final void updateDownloadState(){
            if (template.getDownloadState() == VidTemplate.DownloadState.None) {
                flagView.setImageResource(R.drawable.vid_sticker_item_flag_download);
                bind.setAlpha(1F);
                flagView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                downloadAnimation.cancel();
            } else if (template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                flagView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                bind.setAlpha(0.5f);
                progressView.startAnimation(downloadAnimation);
            } else if (template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                progressView.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.INVISIBLE);
                bind.setAlpha(1F);
                downloadAnimation.cancel();
            }
        }
    }


    public interface OnTemplateSelectListener {
        void onTemplateSelect(VidTemplate template);
    }

}
