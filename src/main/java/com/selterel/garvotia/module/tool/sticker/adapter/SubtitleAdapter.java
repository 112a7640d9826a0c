/*
 * Adapter for subtitle templates where each position is the same index in templates, with no
 * leading cell. One VidTemplate reference marks the selection; setSelectedTemplate and
 * selectByTtid refresh the previous and new positions. bind styles the selected cell differently
 * depending on editorType. Each holder remembers its last template, so a rebind of the same item
 * updates only the download views, and a tap passes the holder's template to the
 * ItemClickListener.
 */
package com.selterel.garvotia.module.tool.sticker.adapter;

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
import com.lorlavia.mobile.tools.service.tool.editor.EditorType;
import com.selterel.garvotia.module.tool.sticker.R;

import java.util.ArrayList;
import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public EditorType editorType;
    public VidTemplate selectedTemplate;
    public List<VidTemplate> templates = new ArrayList<>();
    public ItemClickListener listener;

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

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedTemplate(VidTemplate selectedTemplate) {
        // Positions equal list indices here, so no offset is added to what indexOf returns.
        int preIndex = templates.indexOf(this.selectedTemplate);
        this.selectedTemplate = selectedTemplate;
        int curIndex = templates.indexOf(selectedTemplate);
        notifyItemChanged(preIndex);
        notifyItemChanged(curIndex);
    }

    public void selectByTtid(long ttid) {
        // A ttid of 0 clears the selection; an unmatched ttid leaves it as is, and only the first
        // match is selected.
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
        SubtitleViewHolder stickerViewHolder = (SubtitleViewHolder) holder;
        stickerViewHolder.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubtitleViewHolder holder = new SubtitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_editor_subtitle_item, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void notifyTemplateChanged(VidTemplate template) {
        // Compares by reference and notifies every position holding that same object, so a
        // template listed twice is refreshed at both spots.
        for (int i = 0; i < templates.size(); i++) {
            if (template == templates.get(i)) {
                notifyItemChanged(i);
            }
        }
    }

    public void setTemplates(List<VidTemplate> templates) {
        // A null or empty list keeps the previous data but still triggers a full refresh; a
        // non-empty list is stored by reference, not copied.
        if (templates != null && templates.size() > 0) {
            this.templates = templates;
        }
        notifyDataSetChanged();
    }


    public class SubtitleViewHolder extends RecyclerView.ViewHolder {
        public ImageView bind;
        public ImageView flagView;
        public ImageView progressView;
        public ImageView selectView;
        public VidTemplate template;
        public VidTemplate previousTemplate;
        public Animation downloadAnimation;

        public SubtitleViewHolder(View itemView) {
            super(itemView);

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
            // previousTemplate keeps what this holder showed before, letting bind tell a fresh
            // item from a rebind of the same one.
            previousTemplate = template;
            template = templates.get(position);
            if (template == null) {
                return;
            }
            // A new template for this holder reloads the icon, except Inner templates, which skip
            // both the icon load and the download update; the same template only refreshes the
            // download views.
            if (previousTemplate != template) {
                if (template.getSource() != VidTemplate.Source.Inner) {
                    loadIcon(bind, template.getIcon());
                    updateDownloadState();
                }

            } else {
                updateDownloadState();
            }
            if (template == selectedTemplate) {
                // Outside the Template editor the selected cell shows the check icon on the
                // sticker background. In the Template editor the check icon is removed from layout
                // and the subtitle background marks the selection instead.
                if (editorType != EditorType.Template) {
                    selectView.setVisibility(View.VISIBLE);
                    itemView.setBackgroundResource(R.drawable.module_tool_sticker_item_bg);
                } else {
                    itemView.setBackgroundResource(R.drawable.module_tool_subtitle_item_bg);
                    selectView.setVisibility(View.GONE);
                }
            } else {
                // Unselected cells always get the sticker background back, undoing a selected
                // background left on a recycled holder.
                selectView.setVisibility(View.INVISIBLE);
                itemView.setBackgroundResource(R.drawable.module_tool_sticker_item_bg);
            }
        }

        public final void loadIcon(ImageView imageView, String icon) {
            // Non-empty .webp icons load plainly; anything else, including an empty string, is
            // still passed to the loader along with a placeholder drawable.
            if (!TextUtils.isEmpty(icon) && icon.endsWith(".webp")) {
                GlideUtils.loadSimple(imageView, icon);
            } else {
                GlideUtils.loadWithPlaceholder(imageView, icon, R.drawable.lorlavia_tools_subtitle_default_image_n_2);
            }
        }

        public final void updateDownloadState() {
            // None shows the download flag and stops the animation but leaves the icon's alpha as
            // it was. Ing dims the icon to 0.5 and starts downloadAnimation. Downloaded hides both
            // views at full alpha.
            if (template.getDownloadState() == VidTemplate.DownloadState.None) {
                flagView.setImageResource(R.drawable.vid_sticker_item_flag_download);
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


    public interface ItemClickListener {
        void onTemplateSelect(VidTemplate template);
    }

}
