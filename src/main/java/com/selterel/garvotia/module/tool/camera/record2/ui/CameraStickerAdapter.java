/*
 * Shows sticker templates as a scrolling row of thumbnails, each with a download flag, a spinning
 * progress icon and a selection marker. setTemplates supplies the list and triggers a full rebind,
 * and each StickerViewHolder draws its row from the list in bindTemplate. Selection is one shared
 * reference, selectedTemplate. setSelectedTemplate and selectByTtid change it and notify the old
 * and new rows so their markers are redrawn. refreshTemplate rebinds one row after a template's
 * download state changes, and a tap on a row passes that row's template to the registered
 * StickerTemplateListener.
 */
package com.selterel.garvotia.module.tool.camera.record2.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privatra.vivashow.library.commonutils.imageloader.GlideUtils;
import com.lorlavia.mobile.tools.service.template.VidTemplate;
import com.selterel.garvotia.module.tool.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Camera StickerInfo Package Recycle Adapter.
 */
public class CameraStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setTemplates supplies a non-empty list. After that
     * it is the caller's own list object, which getTemplates hands back.
     */
    private List<VidTemplate> templates = new ArrayList<>();
    /**
     * Compared by reference in bindTemplate. Null means no row shows the selection marker.
     */
    private VidTemplate selectedTemplate;
    private StickerTemplateListener listener;

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default view type, which is what lets onBindViewHolder cast every
        // holder to StickerViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_camera_sticker_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder viewHolder = (StickerViewHolder) holder;
        viewHolder.bindTemplate(position);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public void setListener(StickerTemplateListener listener) {
        this.listener = listener;
    }

    private class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView flagView;
        private ImageView progressView;
        private ImageView selectView;

        private Animation loadingAnimation;
        /**
         * The template bound at the last bindTemplate call. The click listener reads it at tap
         * time, so a recycled holder reports its current item.
         */
        private VidTemplate template;
        /**
         * The template this holder showed before the current bind. Comparing the two tells a fresh
         * item apart from a rebind of the same item, such as one caused by notifyItemChanged.
         */
        private VidTemplate previousTemplate;

        /**
         * init view
         */
        private StickerViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.vliv);
            flagView = view.findViewById(R.id.iv_flag);
            progressView = view.findViewById(R.id.iv_progress);
            selectView = view.findViewById(R.id.iv_select);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // Forwards the holder's current template. A tap before any bind, or on a
                        // null entry, passes null.
                        listener.onTemplateClick(template);
                    }
                }
            });

            // One animation instance per holder, started and cancelled by updateDownloadState as
            // the download state changes.
            loadingAnimation  = AnimationUtils.loadAnimation(view.getContext(), R.anim.downloading);
        }

        /**
         * bind data and modify view
         * @param position item position
         */
        void bindTemplate(int position) {
            previousTemplate = template;
            template = templates.get(position);
            // A null list entry returns before the selection marker is set, so the row keeps
            // whatever its recycled views last showed.
            if(template == null) {
                return ;
            }

            // For a new template, Inner templates only get a placeholder colour when they are test
            // files and skip the download-state update. Other sources load their cover and refresh
            // their download state. Rebinding the same template only refreshes its download state,
            // which avoids reloading the image.
            if(previousTemplate != template) { // holder now shows a different template
                if(template.getSource() == VidTemplate.Source.Inner) {
                    if(template.isTestFile()) {
                        thumbnailView.setImageResource(R.drawable.color_332b223d);
                    }
                } else {
                    loadCover(thumbnailView, template.getIcon());
                    updateDownloadState();
                }
            } else {
                // update download state
                updateDownloadState();
            }

            // Identity check against the shared selection. Both rows that setSelectedTemplate
            // notifies pass through here.
            if (template == selectedTemplate) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.INVISIBLE);
            }
        }

        private void loadCover(ImageView imageView, String cover) {
            // Only a non-empty address ending in ".webp" is loaded. For example, "x.png", an empty
            // string or null all show the default filter image instead.
            if(!TextUtils.isEmpty(cover) && cover.endsWith(".webp")) {
                GlideUtils.loadSimple(imageView, cover);
            } else  {
                GlideUtils.loadSimple(imageView, R.drawable.module_tool_sticker_editor_filter_default_image_n);
            }
        }

        /**
         * update download state
         */
        private void updateDownloadState() {
            // Handles three states. None shows the download flag, Ing hides the flag and dims the
            // thumbnail to half alpha while the progress icon spins, and Downloaded restores full
            // alpha and stops the spin. Any other state leaves the views unchanged.
            if(template.getDownloadState() == VidTemplate.DownloadState.None) {
                flagView.setImageResource(R.drawable.vid_sticker_item_flag_download);
                flagView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
                loadingAnimation.cancel();
            } else if(template.getDownloadState() == VidTemplate.DownloadState.Ing) {
                flagView.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);
                thumbnailView.setAlpha(0.5f);
                progressView.startAnimation(loadingAnimation);
            } else if(template.getDownloadState() == VidTemplate.DownloadState.Downloaded) {
                progressView.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.INVISIBLE);
                thumbnailView.setAlpha(1.0f);
                loadingAnimation.cancel();
            }
        }
    }

    public int indexOfTemplate(VidTemplate template) {
        // Uses the list's equals-based lookup and returns -1 when the template is absent.
        return templates.indexOf(template);
    }

    public List<VidTemplate> getTemplates() {
        // Returns the live list, so callers who change it must notify the adapter themselves.
        return templates;
    }

    public VidTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    public void setSelectedTemplate(VidTemplate selectedTemplate) {
        // The old index must be read before the field is overwritten. Moving the selection from
        // row 2 to row 5, for example, notifies rows 2 and 5 so each can redraw its marker.
        int oldIndex = templates.indexOf(this.selectedTemplate);
        this.selectedTemplate = selectedTemplate;
        int index = templates.indexOf(this.selectedTemplate);
        notifyItemChanged(oldIndex);
        notifyItemChanged(index);
    }

    /**
     * A ttid of 0 clears the selection. Otherwise the first template whose getTtidLong equals ttid
     * is selected, and if nothing matches, the current selection stays.
     */
    public void selectByTtid(long ttid) {
        if (ttid == 0) {
            setSelectedTemplate(null);
        } else {
            for (VidTemplate template : templates) {
                if (template.getTtidLong() == ttid) {
                    setSelectedTemplate(template);
                    break;
                }
            }
        }
    }


    /**
     * Matches by reference and notifies only the first matching row. A template that is not in the
     * list causes no update.
     */
    public void refreshTemplate(VidTemplate template) {
        for(int i = 0;i < templates.size();i++) {
            if(template == templates.get(i)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public interface StickerTemplateListener {
        void onTemplateClick(VidTemplate template);
    }

    public void setTemplates(List<VidTemplate> templates) {
        // A null or empty argument keeps the current list, but the full refresh below still runs.
        if (templates != null && templates.size() > 0) {
            // drop the default transform template from the list
            VidTemplate defaultTemplate = null;
            // Keeps the last item whose path ends with the fixed file name. Only that one item is
            // then removed, and it is removed from the caller's list, so the list passed in must
            // be modifiable.
            for (VidTemplate item : templates) {
                // isEmpty also covers a null path, so endsWith never runs on null.
                if (!TextUtils.isEmpty(item.getFilePath()) && item.getFilePath().endsWith("0x0100500000000000.xyt")) {
                    defaultTemplate = item;
                }
            }
            if (defaultTemplate != null) {
                templates.remove(defaultTemplate);
            }
            this.templates = templates;
        }
        notifyDataSetChanged();
    }
}
